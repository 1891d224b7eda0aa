/*
 * Fills the Overview page from its arguments in initViews and wires three buttons. The first two
 * ask the parent DetailFragment to switch pages, and the third opens CategoryDetailsActivity for
 * the first genre. The focus helpers let the caller move focus between the overview text and the
 * buttons and ask which of them holds it. Nothing loaded here outlives the view, so clearState
 * does nothing.
 */
package com.obvitix.audiocutter.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvitix.audiocutter.CategoryDetailsActivity;
import com.obvitix.audiocutter.base.BaseFragment;
import com.obvitix.audiocutter.fragment.DetailFragment;
import com.obvitix.audiocutter.model.Category;
import com.cydavo.netflixsv5.R;

import java.util.ArrayList;

/**
 * The Overview page: the title, year, runtime, rating, genres and overview it is handed. Its
 * buttons: the first opens See Also, the second (TV shows only) Seasons, the third the titles of
 * the first genre; the third shows only when there are genres.
 */
public class MovieDetailFragment extends BaseFragment {
    /**
     * Looked up in bindViews, which BaseFragment runs before initViews, so initViews can use them.
     */
    private TextView titleView, infoView, genresView, overviewView;
    private Button firstButton, secondButton, thirdButton;

    public static MovieDetailFragment newInstance() {
        Bundle args = new Bundle();
        MovieDetailFragment fragment = new MovieDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_movie_detail;
    }

    @Override
    public void bindViews(View v) {
        titleView = v.findViewById(R.id.tvTitle);
        infoView = v.findViewById(R.id.tvInfo);
        genresView = v.findViewById(R.id.tvGenres);
        overviewView = v.findViewById(R.id.tvOverview);
        firstButton = v.findViewById(R.id.btnFirst);
        secondButton = v.findViewById(R.id.btnSecond);
        thirdButton = v.findViewById(R.id.btnThird);
    }

    @Override
    public void initViews() {
        Bundle args = getArguments();
        // getInt gives 0 when "movie_type" is absent, so a missing type is treated as a movie.
        final int type = args.getInt("movie_type");
        final ArrayList<Category> categories = args.getParcelableArrayList("categories");
        titleView.setText(args.getString("movie_title"));
        String year = args.getString("movie_year");
        // Only the part before the first '-' is kept, so "2019-05-03" gives "2019". An empty or
        // missing year starts the line empty.
        String info = TextUtils.isEmpty(year) ? "" : year.split("-")[0];
        // A runtime of 0, or none at all, is left out of the line.
        if (args.getInt("movie_runtime") > 0)
            info += "   " + args.getInt("movie_runtime") + " min";
        // getDouble gives 0.0 when the rating is absent, so a rating is always shown.
        info += "   Rating " + args.getDouble("movie_rate");
        // trim drops the leading spaces left when there is no year, so "   Rating 7.5" becomes
        // "Rating 7.5".
        infoView.setText(info.trim());
        overviewView.setText(args.getString("movie_overview"));
        firstButton.setOnClickListener(new View.OnClickListener() {
            // A TV show's pages are Overview, Seasons and See Also, so See Also is page 2 for it
            // and page 1 for a movie.
            @Override
            public void onClick(View v) {
                ((DetailFragment) getParentFragment()).selectPage(type == 1 ? 2 : 1);
            }
        });
        secondButton.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DetailFragment) getParentFragment()).selectPage(1);
            }
        });
        // Without a genre list the genres text is never set, and the early return leaves the third
        // button hidden and without a listener.
        if (categories == null) {
            thirdButton.setVisibility(View.GONE);
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        for (Category category : categories)
            names.add(category.getName());
        genresView.setText(TextUtils.join(", ", names));
        thirdButton.setText(categories.get(0).getName());
        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostContext(), CategoryDetailsActivity.class);
                // The genre goes as a Parcelable under "category_item", which
                // CategoryDetailsActivity reads back. This title's type goes with it, and that
                // screen passes the type on to its list.
                intent.putExtra("category_item", categories.get(0));
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }

    /** Focus goes to the first button. */
    public void requestDefaultFocus() {
        firstButton.requestFocus();
    }

    /** Focus goes from the buttons back to the overview. */
    public void moveFocusBack() {
        overviewView.requestFocus();
    }

    public boolean isFirstButtonFocused() {
        return firstButton.isFocused();
    }

    public boolean isSecondButtonFocused() {
        return secondButton.isFocused();
    }

    public boolean isThirdButtonFocused() {
        return thirdButton.isFocused();
    }

    public boolean isContentFocused() {
        return overviewView.isFocused();
    }

    @Override
    public void clearState() {
    }
}
