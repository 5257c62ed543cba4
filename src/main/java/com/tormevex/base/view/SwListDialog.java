/*
 * Shows a titled list of strings in a dialog and reports which row the user picks. onCreate builds
 * an inner adapter from the items, adding per-row text sizes when a non-empty size list was given,
 * and binds it to the list view. Tap and long-press take the same path: look up the string at the
 * position, pass position and string to the registered ItemListener if there is one, then dismiss.
 * The adapter draws each row, highlighting rows whose text carries the selected marker and
 * removing the marker before display. layoutId is read in onCreate and the listener when a row is
 * picked, so set them before the dialog is shown.
 */
package com.tormevex.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.R;
import com.tormevex.base.util.FontUtils;

import java.util.List;

/** 条目选择列表对话框
 */
public class SwListDialog extends Dialog {
	public Context context;
	public Activity activity;
	public String title;
	public String label;
	public List<String> items;
	public List<Integer> textSizes;
	public ItemListener itemListener;
	public TextView titleView;
	public ListView listView;
	/**
	 * Read once in onCreate; changing it after the dialog has been created does not change the
	 * shown layout.
	 */
	public int layoutId = R.layout.base_sw_list_dialog;

	/**
	 * Leaves title null, so the header is set from a null title.
	 */
	public SwListDialog(Context context, List<String> items, String label) {
		super(context, R.style.customMarketScoresDailogStyle);
		this.context = context;
		// The cast throws ClassCastException unless the context is an Activity, so every
		// constructor needs an Activity.
		this.activity = (Activity) context;
		this.items = items;
		this.label = label;
	}

	public SwListDialog(Context context, String title, List<String> items) {
		super(context, R.style.customMarketScoresDailogStyle);
		this.context = context;
		this.activity = (Activity) context;
		this.items = items;
		this.title = title;
	}

	/**
	 * A non-empty textSizes must hold an entry for every item index, because each row looks up its
	 * size by position.
	 */
	public SwListDialog(Context context, String title, List<String> items, List<Integer> textSizes) {
		super(context, R.style.customMarketScoresDailogStyle);
		this.context = context;
		this.activity = (Activity) context;
		this.items = items;
		this.title = title;
		this.textSizes = textSizes;
	}

	public void setItemListener(ItemListener itemListener) {
		this.itemListener = itemListener;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		setCanceledOnTouchOutside(true); 
	    SwListAdapter adapter;
	    // A null or empty size list falls back to the adapter without sizes, so rows keep the text
	    // size from the row layout.
	    if (textSizes == null || textSizes.size() < 1) {
	    	adapter = new SwListAdapter(this.getContext(), items);
	    } else {
	    	adapter = new SwListAdapter(this.getContext(), items, textSizes);
	    }

		titleView = (TextView) findViewById(R.id.titleTOP);
		titleView.setText(title);
		listView = (ListView) findViewById(R.id.operateList);
		listView.setAdapter(adapter);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes straight into the list the adapter shows, so the reported
				// string is the raw entry, marker included.
				String content = items.get(position);
				if(itemListener != null){
					itemListener.onItemSelected(position, content);
				}
				dismiss();
				// Returning true consumes the long press, so the click listener does not also fire
				// for the same touch.
				return true;
			}
			
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String content = items.get(position);
				if(itemListener != null){
					itemListener.onItemSelected(position, content);
				}
				
				dismiss();
			}
		});
		
	}
	public interface ItemListener {
 
        void onItemSelected(int pos, String content);
    }


	/**
	 * Renders every row from one row layout and uses the position as the row id.
	 */
	public class SwListAdapter extends BaseAdapter {

		public List<String> items;
		public List<Integer> textSizes;
	    public Context context;
	    public LayoutInflater inflater;
		
		public SwListAdapter(Context context, List<String> list) {
			this.items = list;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		public SwListAdapter(Context context, List<String> list, List<Integer> textSizes) {
			this.items = list;
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.textSizes = textSizes;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getItemText(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public String getItemText(int position) {
		    return items.get(position);
		}

		public View newView(int position, ViewGroup parent) {
		    return LayoutInflater.from(context).inflate(R.layout.base_sw_list_row,
		            parent, false);
		}

		@Override
		public int getViewTypeCount() {
		    return 1;
		}

		@Override
		public int getItemViewType(int position) {
		    return 1;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		    String item = getItemText(position);
		    ViewHolder holder;
		    // A row is inflated and its holder stored in the view tag only when no recycled view
		    // is passed in; a recycled row reuses its stored holder.
		    if (convertView == null) {
		        convertView = newView(position, parent);
		        holder = new ViewHolder();
		        if (convertView != null) {
		            holder.titleView = (TextView) convertView.findViewById(R.id.title);
					holder.checkImage = (ImageView)convertView.findViewById(R.id.list_row_chick_img);
					FontUtils.applyAppTypeface(holder.titleView);
		            convertView.setTag(holder);
		        }
		    }

		    if (convertView != null) {
		        holder = (ViewHolder) convertView.getTag();
		        if (holder.titleView != null) {
					// Rows containing the marker get the highlight color and a visible check
					// image. Other rows hide the image and get the normal color, which must be set
					// again because a recycled row may still be highlighted.
					if(item.indexOf("(已选择)") != -1){
						holder.titleView.setTextColor(Color.parseColor("#FFBF43"));
						holder.checkImage.setVisibility(View.VISIBLE);
						// The pattern accepts '(', ' ' or ')' on each side of the marker word; for
						// example, an item of Tea followed by the marker is shown as Tea.
						item = item.replaceFirst("[( )]已选择[( )]", "");
					}else{
						holder.checkImage.setVisibility(View.GONE);
						holder.titleView.setTextColor(Color.parseColor("#292D35"));
					}

		            holder.titleView.setText(item);
					// setTextSize treats the number as scaled pixels, and a size list shorter than
					// items throws here.
					if (textSizes != null && textSizes.size() >= 1) {
						holder.titleView.setTextSize(textSizes.get(position));
					}
		        }
		    }
			return convertView;
		}

		public class ViewHolder {
			public TextView titleView;
			public ImageView checkImage;
		}
	}
}
