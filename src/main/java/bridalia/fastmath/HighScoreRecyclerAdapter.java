/*
 * Feeds a HighScore array to a RecyclerView: onCreateViewHolder inflates a row and wraps it in a
 * HighScoreViewHolder, and onBindViewHolder fills that holder from the array entry at the same
 * position, using medal images for the first three positions.
 */
package bridalia.fastmath;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HighScoreRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    HighScore[] scores;

    public HighScoreRecyclerAdapter(HighScore[] data) {
        scores = data;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.high_score_recycler_item, parent, false);
        return new HighScoreViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HighScoreViewHolder vh = (HighScoreViewHolder) holder;

        // Holders are reused, so each bind first hides every medal and shows the rank, undoing
        // whatever the previous entry set.
        vh.Gold.setVisibility(View.GONE);
        vh.Silver.setVisibility(View.GONE);
        vh.Bronze.setVisibility(View.GONE);
        vh.Rank.setVisibility(View.VISIBLE);

        // A Rank of 0 marks a message row: the Name goes into the Time field, rank and name are
        // blanked, and no medal is shown.
        if (scores[position].Rank == 0) {
            vh.Rank.setText ("");
            vh.Time.setText (scores[position].Name);
            vh.Name.setText ("");
        } else {
            vh.Rank.setText (String.valueOf(scores[position].Rank) + ".");
            vh.Time.setText (String.valueOf(scores[position].Time));
            vh.Name.setText (String.valueOf(scores[position].Name));

            Log.i("ADAPTER", "HERE");

            // Medals depend on array position, not on the Rank value: position 1 hides the rank
            // text and shows silver whatever its Rank says.
            if (position < 3)
                vh.Rank.setVisibility(View.GONE);

            if (position == 0)
                vh.Gold.setVisibility(View.VISIBLE);
            else if (position == 1)
                vh.Silver.setVisibility(View.VISIBLE);
            else if (position == 2)
                vh.Bronze.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return scores.length;
    }
}
