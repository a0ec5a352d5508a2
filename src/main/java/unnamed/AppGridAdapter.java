package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import belnedor.djsongmixer.djsongmix.R;

/**
 * The home screen's app grid: one cell per entry, its image loaded from its address and its name
 * under it. Position i is entry i of both lists.
 */
public class AppGridAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<String> imageUrls;
	private final ArrayList<String> names;

	public AppGridAdapter(Context context, ArrayList<String> imageUrls, ArrayList<String> names) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		}
		Picasso.with(context).load(imageUrls.get(position)).into((ImageView) convertView.findViewById(R.id.grid_image));
		((TextView) convertView.findViewById(R.id.grid_name)).setText(names.get(position));
		return convertView;
	}
}
