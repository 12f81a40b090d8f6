/*
 * Adapts a list of named rating rows for a ListView, each drawn as a label and a RatingBar. The
 * names come either from the comma-separated description of a matching brand category or from a
 * welfare score list. Scores live in a name-keyed map shared by every row. When the adapter is
 * editable, user changes write back into that map, and callers read it through getRating.
 */
package com.baidu.tuanzi.activity.circle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.box.app.AppInitUtils;
import com.baidu.model.TapiArticleArticle;
import com.baidu.model.TapiIndexExtra;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.homenew.IndexActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrialReportListAdapter extends BaseAdapter {

    private List<String> items = new ArrayList<String>();
    /**
     * Keyed by item name, so rows that share a name also share one score.
     */
    private Map<String, Integer> ratings = new HashMap<String, Integer>();
    private boolean editable;

    /**
     * Takes the names from every brand-list entry whose type equals category, and a later match
     * replaces an earlier one. If the index activity is null or nothing matches, the list stays
     * empty.
     */
    public TrialReportListAdapter(int category, boolean editable) {
        IndexActivity activity = (IndexActivity) AppInitUtils
                .getIndexActivity();
        if (activity != null) {
            for (TapiIndexExtra.CategoryListItem item : activity.getBrandList()) {
                if (item.type == category) {
                    items = Arrays.asList(item.desc.split(","));
                }
            }
        }

        this.editable = editable;
    }

    /**
     * Seeds both the names and their scores and is always read-only. If two score items share a
     * name, the row appears twice and the map keeps the later score.
     */
    public TrialReportListAdapter(TapiArticleArticle.Welfare welfare) {
        for (TapiArticleArticle.Welfare.ScoreListItem scoreItem : welfare.scoreList) {
            items.add(scoreItem.name);
            ratings.put(scoreItem.name, scoreItem.score);
        }

        editable = false;
    }


    /**
     * Returns the live map, which the rating listeners keep changing after it has been handed out.
     */
    public Map<String, Integer> getRating() {
        return ratings;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final String item = getItem(position);
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_trial_report_item, parent, false);
        }

        TextView text = (TextView) view.findViewById(R.id.layout_trial_report_name);
        RatingBar rating = (RatingBar) view.findViewById(R.id.layout_trial_report_rating);
        text.setText(item + "：");

        // Names with no score yet show zero stars.
        if (ratings.get(item) != null) {
            rating.setRating(ratings.get(item).intValue());
        } else {
            rating.setRating(0.0F);
        }

        if (editable) {
            rating.setIsIndicator(false);
            // A new listener is set on each bind, replacing the one left on a recycled row, so
            // changes go to the row's current item.
            rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                @Override
                public void onRatingChanged(RatingBar ratingBar, float score, boolean fromUser) {
                    // The float rating is truncated, so a rating of 3.5 is stored as 3.
                    ratings.put(item, (int) score);
                }
            });
        }

        return view;
    }

}
