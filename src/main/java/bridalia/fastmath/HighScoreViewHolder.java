/*
 * Looks up the row's three text views and three medal images once per inflated row, so
 * HighScoreRecyclerAdapter can set them on every bind without searching the view tree again.
 */
package bridalia.fastmath;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class HighScoreViewHolder extends RecyclerView.ViewHolder {

    MarkerFeltTextView Name, Time, Rank;
    ImageView Gold, Silver, Bronze;

    public HighScoreViewHolder(View itemView) {
        super(itemView);

        // The casts require the layout to use MarkerFeltTextView for these ids, or they throw.
        Name = (MarkerFeltTextView) itemView.findViewById(R.id.Name);
        Time = (MarkerFeltTextView) itemView.findViewById(R.id.Time);
        Rank = (MarkerFeltTextView) itemView.findViewById(R.id.Rank);
        Gold = (ImageView) itemView.findViewById(R.id.gold);
        Silver = (ImageView) itemView.findViewById(R.id.silver);
        Bronze = (ImageView) itemView.findViewById(R.id.bronze);
    }
}
