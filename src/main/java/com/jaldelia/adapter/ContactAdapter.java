/*
 * Shows contacts as address-book rows, each with an avatar bitmap or initials, and filters them by
 * name prefix. ContactFilter always searches the full list given to the constructor.
 * publishResults then swaps in the matching rows, keeps the selection from SelectableArrayAdapter,
 * and sorts with the session's chat comparator. The static filtering flag records whether the last
 * pass had a non-empty query and can be read without an instance.
 */
package com.jaldelia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldelia.R;
import com.jaldelia.core.CommonUtils;
import com.jaldelia.core.UniqueList;
import com.jaldelia.data.contact.Contact;
import com.jaldelia.manager.SessionManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContactAdapter extends SelectableArrayAdapter<Contact> implements Filterable
{
    private final LayoutInflater inflater;
    private final List<Contact> contacts;
    /**
     * Static, so it is shared by every ContactAdapter instance; it is set inside performFiltering,
     * which runs off the main thread.
     */
    public static boolean filtering = false;
    private Filter filter;

    public ContactAdapter(Context context, List<Contact> items)
    {
        // The base adapter gets its own UniqueList built from items, while contacts stays the
        // full list every filter pass searches.
        super(context, R.layout.address_book_row, new UniqueList<Contact>(items));
        this.contacts = items;
        this.inflater = ((Activity)context).getLayoutInflater();
        filter = new ContactFilter();
    }
    
    private static class ContactViewHolder 
    {      
        private TextView avatarTextView;
		private ImageView avatarImage;
        private TextView nameText;
        private TextView phoneText;
    }
      	  
	@Override    
    public View getView(int position, View convertView, ViewGroup parent) 
	{
	    View view = convertView;	   
	    ContactViewHolder holder = null;

        if(view == null)
        {
            view = inflater.inflate(R.layout.address_book_row, parent, false);

            holder = new ContactViewHolder();
            holder.avatarTextView = (TextView) view.findViewById(R.id.avatarTextView);
            holder.avatarImage= (ImageView) view.findViewById(R.id.avatarImageView);
            holder.nameText = (TextView) view.findViewById(R.id.nameTextView);
            holder.phoneText = (TextView) view.findViewById(R.id.phoneTextView);

            view.setTag(holder);
        }
        else
        {
            holder = (ContactViewHolder)view.getTag();
        }

        Contact item = getItem(position);

        // With no bitmap, the image is hidden so the initials text shows; initials are set only
        // when a first name exists.
        if(item.avatar == null)
        {
        	holder.avatarImage.setVisibility(View.INVISIBLE);
        			
        	if(item.getFirstName() != null)
	        {
        		String initials = CommonUtils.getInitials(item.getFirstName());
        		holder.avatarTextView.setText(initials);        	
	        }  
        }
        else
	    {	    	
        	holder.avatarImage.setImageBitmap(item.avatar);
        	holder.avatarImage.setVisibility(View.VISIBLE);
	    }

        holder.nameText.setText(item.getFirstName());
        
        // Only visibility changes here; the phone text itself is not set in this method.
        if(item.hasMatchedEntries())
        {        
            holder.phoneText.setVisibility(View.VISIBLE);
        }    
        else
        {
        	holder.phoneText.setVisibility(View.GONE);
        }

        return view;
    }
	
	private class ContactFilter extends Filter 
	{   
		@Override
		protected FilterResults performFiltering(CharSequence constraint) 
		{      
			FilterResults results = new FilterResults();          
			// The query is lowercased and split on single spaces; "jo sm" matches a contact when
			// any word of its first name starts with "jo" or "sm". An empty piece, as from two
			// spaces in a row, is a prefix of every name.
			String[] filters = constraint.toString().toLowerCase().split(" ");              
	   
			if (constraint.toString().length() > 0)
			{          	   
	         	filtering = true;          	 
				List<Contact> filt = new ArrayList<Contact>();
				
		   	  	for (Contact contact : contacts)
		   	  	{
					String[] names = contact.getFirstName().split(" ");

					for(String name : names)
					{
						for(String filter : filters)
						{
							// The break only ends the loop over query words for this name word;
							// the contains check stops a contact that matches on several words
							// from being added twice.
							if(name.toLowerCase().startsWith(filter))
							{
								if(!filt.contains(contact))
								{
									filt.add(contact);
								}
								
								break;
							}
						}
					}
				}
		   	  		    			
				results.count = filt.size();
				results.values = filt;
				
			} 
		   	else 
		   	{
		   		synchronized (this) 
		   		{
		   			filtering = false;     	      	
		   			// An empty query returns a copy of the full list, so the later clear() cannot
		   			// empty contacts.
		   			results.values = new ArrayList<Contact>(contacts);
		   			results.count = contacts.size();
                }
            }
	        
	        return results;
      }

      @SuppressWarnings("unchecked")
      @Override
      protected void publishResults(CharSequence constraint, FilterResults results)
      {
	      //Now we have to inform the adapter about the new list filtered
    	  HashSet<Contact> selected = new HashSet<Contact>(getSelectedItems());
    	  
    	  clear();    	      	 
    	  
    	  getSelectedItems().addAll(selected);
    	     	  
    	  List<Contact> filt = (List<Contact>) results.values;
    	    
    	  addAll(filt);
    	  
    	  // Results are re-sorted with the session comparator, so the order after a filter does
    	  // not follow the order of contacts.
    	  sort(SessionManager.getInstance().getChatComparator());  
    	  
  		  notifyDataSetChanged();      	  
      }
    }

    @Override
    public Filter getFilter()
    {
    	return filter;
	}
}
