/*
 * Fills a list with app entries from a list of PhotoInfo: each row shows the title, loads a remote
 * image from the description field, and keeps the path as a link. Tapping a row opens that link
 * with a view intent. Rows are recycled through a ViewHolder kept in each row view's tag.
 */
package app.exit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidnetworking.widget.ANImageView;
import com.nortador.photoframes.grandparentsdayphotoframes.R;
import com.nortador.photoframes.grandparentsdayphotoframes.PhotoInfo;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

    Context context;
    ArrayList<PhotoInfo> items;
    Typeface typeface;

    public AppListAdapter(Context context, ArrayList<PhotoInfo> items) {
        this.context = context;
        // The list is kept by reference, so getCount and getItem always see its current contents.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the slot, not the item.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The font is loaded again on every call, but only rows inflated below get it.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        final ViewHolder holder;
        // A null view means there is no recycled row, so one is inflated and its child lookups are
        // cached once.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_row_exit, null);

            holder = new ViewHolder();
            holder.appName = view.findViewById(R.id.txtAppName);
            holder.download = view.findViewById(R.id.txtDownload);
            holder.image = view.findViewById(R.id.imgApp);
            holder.appName.setTypeface(typeface);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        PhotoInfo photo = (PhotoInfo) getItem(i);
        holder.appName.setText(photo.getTitle());
        // The download link is kept as the tag of the download label
        holder.download.setTag(photo.getPath());
        holder.image.setDefaultImageResId(R.drawable.icon_preview);
        holder.image.setErrorImageResId(R.drawable.icon_error);
        // The description is used as the image URL, with a placeholder while loading and an error
        // icon on failure.
        holder.image.setImageUrl(photo.getDescription());

        // The listener reads the link from the tag when tapped, so a recycled row opens its
        // current item's link.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ourl = holder.download.getTag().toString();

                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ourl)));
                } catch (ActivityNotFoundException anfe) {
                    Intent myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.setData(Uri.parse(ourl));
                    // The system's chooser always runs and says when no app can open the link.
                    context.startActivity(Intent.createChooser(myIntent, null));
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        TextView appName, download;
        ANImageView image;
    }
}
