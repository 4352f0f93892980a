/*
 * Shows one contact found through Facebook, with a name, a photo and an action label. The setters
 * must be called before the view is created, since createContentView reads name, photoUrl and
 * contact only once. With a known app user the label shows that user and a tap opens their
 * profile; without one it reads "Invite" and a tap calls refresh to send an app invite.
 */
package com.jaldelia.fragment.contacts;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.share.model.AppInviteContent;
import com.jaldelia.R;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.ImageLoader;
import com.jaldelia.data.user.User;
import com.jaldelia.fragment.BaseFragment;

public class FacebookInviteFragment extends BaseFragment {
    User contact;
    private TextView inviteView;
    private String name, photoUrl;
    private ImageView avatarView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.facebook_contact_info_fragment, container, false);

        // name can be null here; the title is set regardless, while the name label below is set
        // only when name is non-empty.
        setTitle2(name);

        inviteView = (TextView) view.findViewById(R.id.inviteTextView);
        avatarView = (ImageView) view.findViewById(R.id.contactImageView);

        if (!CommonUtils.isNullOrEmpty(photoUrl)) {
            ImageLoader.load(getContext(), Uri.parse(photoUrl), R.drawable.circle_avatar, avatarView);
        }
        if (!CommonUtils.isNullOrEmpty((name))) {
            ((TextView) view.findViewById(R.id.nameTextView)).setText(name);
        }

        if (contact != null) {
            inviteView.setText(contact.describe());
        } else {
            inviteView.setText("Invite");
        }
        inviteView.setOnClickListener(new InviteClickListener(this));
        return view;
    }

    @Override
    public boolean showBottomBar() {
        return false;
    }

    final void refresh() {
        // The invite content, with an app link and a preview image URL, is built and handed over
        // together with this fragment only when the guard call returns true; otherwise the tap
        // does nothing.
        if (com.facebook.share.a.a_2.d()) {
            AppInviteContent content = new AppInviteContent.a_2()
                    .a("https://fb.me/YOUR_APP_LINK_ID")
                    .b("http://www.site.example/wp-content/themes/site/images/logo.png")
                    .a();
            com.facebook.share.a.a_2.a(this, content);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setContact(User contact) {
        this.contact = contact;
    }
}
