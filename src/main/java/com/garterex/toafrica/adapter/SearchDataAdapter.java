/*
 * Shows each search entry as one text row in the search_history_item layout, using the list and
 * inflater held by MyBaseAdapter. An entry can be a plain string, an ArticleBean (its title is
 * shown) or a BuyDemandQuoteBuyerDataBean (its product name is shown). Recycled rows are reused
 * through a holder kept in the view tag.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;

import java.util.List;

public class SearchDataAdapter extends MyBaseAdapter {

	public SearchDataAdapter(LayoutInflater layoutInflater, List<? extends Object> list) {
		super(layoutInflater, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // Entries of any other type fall through every branch and show an empty row.
        String searchData = "";
        if (listData.get(position) instanceof String) {
            searchData = (String) listData.get(position);
            // Only the text after the first "L#" is shown, so "abcL#shoes" gives "shoes"; a string
            // without the marker is shown whole.
            if (searchData.contains("L#")) {
                searchData = searchData.substring(searchData
                        .indexOf("L#") + 2);
            }
        } else if (listData.get(position) instanceof ArticleBean) {
            searchData = ((ArticleBean) listData.get(position)).getTitle();
        } else if (listData.get(position) instanceof BuyDemandQuoteBuyerDataBean) {
            searchData = ((BuyDemandQuoteBuyerDataBean) listData
                    .get(position)).getProductName();
        }

		ViewHolder holder = null;
		// A recycled row already carries its holder in its tag, so its TextView is not looked up
		// again.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.search_history_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_serach_data);
			convertView.setTag(holder);
		}
		holder.textView.setText(searchData);
		return convertView;
	}
	
	private class ViewHolder {
		TextView textView;
	}

}
