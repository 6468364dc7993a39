/*
 * Adapts a list of ShareItem values to list rows that each show an icon, an app name and a package
 * name. Rows are inflated once and then reused: the three child views are looked up once per row,
 * kept in a ViewHolder stored as the row's tag, and read back from it when the row is recycled.
 */
package br.com.lanlelin.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lanlelin.utils.AppResources;

import share.ShareItem;

import java.util.List;

public class ShareAdapter extends ArrayAdapter<ShareItem> {
    /**
     * Kept from the constructor because getView needs it to get the layout inflater service.
     */
    Context context;

    public ShareAdapter(Context context, int rowResourceId, List<ShareItem> shareItems) {
        super(context, rowResourceId, shareItems);

        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ShareItem shareItem = getItem(position);

        ViewHolder holder = null;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder built; otherwise the holder attached earlier by setTag is read back.
        if (convertView == null) {
            convertView = mInflater.inflate(AppResources.Layout.item_share_row, null);

            holder = new ViewHolder();

            holder.icon = convertView.findViewById(AppResources.Id.share_icon);
            holder.appName = convertView
                    .findViewById(AppResources.Id.share_app_name);
            holder.packageName = convertView.findViewById(AppResources.Id.packageName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while setting the icon is swallowed, so the row still gets its name and
        // package text.
        try {
            holder.icon.setBackground(shareItem.getIcon());
        } catch (Exception e) {
        }

        holder.appName.setText(shareItem.getAppName());
        holder.packageName.setText(shareItem.getPackageName());

        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView appName;
        TextView packageName;
    }
}
