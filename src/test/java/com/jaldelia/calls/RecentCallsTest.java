package com.jaldelia.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.activity.MainActivity;
import com.jaldelia.data.call.CallGroup;
import com.jaldelia.fragment.call.CallDetailFragment;
import com.jaldelia.fragment.call.CallFragment;
import com.jaldelia.fragment.call.CallsFragment;
import com.jaldelia.fragment.call.RecentCallsFragment;
import com.jaldelia.fragment.call.AllCallsFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.CallsPeer;

/** The recent-calls tab (all and missed), a call's detail with its history, calling back; the log is kept. */
@RunWith(RobolectricTestRunner.class)
public class RecentCallsTest extends CallsTestBase {

    @Test
    public void missedCallListedThenCalledBackFromDetailAndLogKeptAfterRestart() throws Exception {
        CallsPeer ivan = new CallsPeer(server, "ivan26");
        MainActivity activity = signIn("hana26", ivan).get();
        String hana = userId("hana26");

        // Ivan calls and gives up before Hana answers: a missed call
        ivan.call("call", new JSONObject().put("to_user_id", hana).put("payload", new JSONObject().put("is_audio", true)));
        waitUntil(() -> callScreen(activity) != null && callScreen(activity).isResumed());
        ivan.call("terminate", new JSONObject().put("to_user_id", hana));
        waitUntil(() -> !(screen(activity) instanceof CallFragment));

        activity.findViewById(R.id.recentCallsButton).performClick();
        waitUntil(() -> screen(activity) instanceof CallsFragment && !rows(activity, true).isEmpty());
        assertEquals("[ivan26 missed 1]", rows(activity, true).toString());
        assertEquals("[ivan26 missed 1]", rows(activity, false).toString());

        // The detail shows the history; its call button calls Ivan back (audio), and Ivan declines
        ListView all = list(activity, AllCallsFragment.class);
        all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
        waitUntil(() -> screen(activity) instanceof CallDetailFragment);
        Fragment detail = screen(activity);
        waitUntil(() -> "ivan26".equals(((TextView) view(detail, R.id.nameTextView)).getText().toString()));
        assertEquals(1, ((ListView) view(detail, R.id.listView)).getAdapter().getCount());
        view(detail, R.id.callButton).performClick();
        waitUntil(() -> ivan.lastData(1) != null && callScreen(activity) != null);
        assertTrue("an audio call", ivan.lastData(1).getJSONObject("payload").getBoolean("is_audio"));
        ivan.call("terminate", new JSONObject().put("to_user_id", hana));
        waitUntil(() -> screen(activity) instanceof CallsFragment && rows(activity, true).size() == 2);
        assertEquals("[ivan26 outgoing 1, ivan26 missed 1]", rows(activity, true).toString());
        assertEquals("[ivan26 missed 1]", rows(activity, false).toString());

        // The app starts again: the log comes back from its database (the tab refreshes its page 500 ms after showing it)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        closeActivities();
        MainActivity again = launch().get();
        waitUntil(() -> screen(again) != null && again.findViewById(R.id.recentCallsButton) != null);
        again.findViewById(R.id.recentCallsButton).performClick();
        waitUntil(() -> screen(again) instanceof CallsFragment && !rows(again, true).isEmpty());
        assertEquals("[ivan26 outgoing 1, ivan26 missed 1]", rows(again, true).toString());
        assertEquals("[ivan26 missed 1]", rows(again, false).toString());
    }

    /** The list of a page of the calls tab. */
    static ListView list(MainActivity activity, Class<? extends Fragment> page) {
        for (Fragment f : screen(activity).getChildFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.recentCallsListView);
        }
        return null;
    }

    /** The rows of the "all" (or missed) page as shown, top first: name and what the calls were. */
    static List<String> rows(MainActivity activity, boolean all) {
        List<String> out = new ArrayList<>();
        ListView list = list(activity, all ? AllCallsFragment.class : RecentCallsFragment.class);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            CallGroup group = (CallGroup) list.getAdapter().getItem(i);
            String name = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.nameTextView)).getText().toString();
            // CallGroup keeps missed calls in getMissed(), outgoing ones in getOutgoing()
            out.add(name + (group.getMissed().size() > 0 ? " missed " + group.getMissed().size() : "")
                    + (group.getOutgoing().size() > 0 ? " outgoing " + group.getOutgoing().size() : "")
                    + (group.getIncoming().size() > 0 ? " answered " + group.getIncoming().size() : ""));
        }
        return out;
    }
}
