/*
 * Backs a classic list of share targets, showing each entry's app label and icon. A row view is
 * inflated once and its child views are cached in a holder stored as the view's tag, so reused
 * rows skip the lookups; label and icon are read from the package manager on every call.
 */
package app.list;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.R;

public class ShareTargetAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    Object[] items = null;
    Context context = null;

    public ShareTargetAdapter(Context context, Object[] items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The array must be non-null by the time the list asks for a count.
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids stay the same only while the array keeps its
        // order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ShareTargetViewHolder holder;
        // A null view means there is no recycled row to reuse, so one is inflated and its holder
        // created; otherwise the holder saved in the tag is reused.
        if (view == null) {
            view = inflater.inflate(R.layout.share_list_item, null);
            holder = new ShareTargetViewHolder();
            
            holder.label = (TextView) view.findViewById(R.id.tv_share_adapter);
            holder.icon = (ImageView) view.findViewById(R.id.imageView);
            
            view.setTag(holder);
        } else {
            holder = (ShareTargetViewHolder) view.getTag();
        }
        
        // Items are ResolveInfo entries of the apps that can handle the share intent
        holder.label.setText(((ResolveInfo)items[i]).activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
        // The icon comes from the application info, so it is the app's icon and not one specific
        // to the target activity.
        holder.icon.setImageDrawable(((ResolveInfo)items[i]).activityInfo.applicationInfo.loadIcon(context.getPackageManager()));
        return view;
    }
    
    static class ShareTargetViewHolder {
        ImageView icon;
        TextView label;
    }
 }
