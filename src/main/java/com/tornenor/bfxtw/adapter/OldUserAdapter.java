/*
 * Feeds a list widget one row per User and shows each user's sns_user text. getView inflates
 * fragment_olduser_item for new rows, keeps a ViewHolder in the row's tag and reuses it for
 * recycled rows, so only the text changes.
 */
package com.tornenor.bfxtw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tornenor.bfxtw.R;
import com.tornenor.bfxtw.bean.User;

import java.util.List;

public class OldUserAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private final Context mContext;
    /**
     * Holds the caller's list by reference, so count and rows follow its current contents.
     */
    private final List<User> oldUserList;

    public OldUserAdapter(Context context, List<User> oldUserList) {
        this.mContext = context;
        this.oldUserList = oldUserList;
    }

    /**
     * Asks the system for the inflater only on first use and caches it in mInflater for later
     * rows.
     */
    protected LayoutInflater getLayoutInflater(Context context) {
        if (mInflater == null) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return mInflater;
    }

    static class ViewHolder {
        @Bind(R.id.olduser_name)
        TextView tvolduser;

        public ViewHolder(View view) {
            ButterKnife.bind(view);
        }

    }

    @Override
    public int getCount() {
        return oldUserList.size();
    }

    @Override
    public User getItem(int position) {
        return oldUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // A recycled view without a tag is treated as new and inflated again.
        if (convertView != null && convertView.getTag() != null) {

            vh = (ViewHolder) convertView.getTag();
        } else {

            convertView = getLayoutInflater(mContext).inflate(R.layout.fragment_olduser_item, null);
            vh = new ViewHolder(convertView);
            // The text view is looked up here and kept in the tagged holder, so recycled rows skip
            // findViewById.
            vh.tvolduser = convertView.findViewById(R.id.olduser_name);
            convertView.setTag(vh);
        }
        User oldUser = oldUserList.get(position);
        vh.tvolduser.setText(oldUser.getSns_user());
        return convertView;
    }


}
