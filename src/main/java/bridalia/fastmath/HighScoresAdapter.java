/*
 * Draws HighScore rows in a list: getView inflates a row only when no recycled one is passed in,
 * keeps its child views in a ViewHolder stored as the row's tag, then resets and fills them from
 * the item at that position. Ranks 1 to 3 get a gold, silver or bronze image in place of a number,
 * and the spacer shows only from rank 4 on. The context passed in must be an Activity, since
 * inflation casts it.
 */
package bridalia.fastmath;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

public class HighScoresAdapter extends ArrayAdapter<HighScore> {

    Context mContext;
    int layoutResourceId;
    HighScore data[] = null;

    public HighScoresAdapter(Context mContext, int layoutResourceId, HighScore[] data) {
        super(mContext, layoutResourceId, data);
        this.mContext = mContext;
        this.layoutResourceId = layoutResourceId;
        this.data = data;
    }

    @Override
    public View getView(int position, View cView, ViewGroup parent) {
        View row = cView;
        HighScore S = getItem(position);
        ViewHolder holder;

        // A null cView means there is no row to reuse; otherwise the holder stored by setTag when
        // the row was first inflated is read back.
        if (cView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder.gold = (ImageView) row.findViewById(R.id.gold);
            holder.silver = (ImageView) row.findViewById(R.id.silver);
            holder.bronze = (ImageView) row.findViewById(R.id.bronze);
            holder.Spacer = (Space) row.findViewById(R.id.FirstSpace);

            holder.rank = (TextView) row.findViewById(R.id.Rank);
            holder.time = (TextView) row.findViewById(R.id.Time);
            holder.name = (TextView) row.findViewById(R.id.Name);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Reset before the switch because a reused row may still show a medal or rank text from
        // its previous item.
        holder.gold.setVisibility(View.GONE);
        holder.silver.setVisibility(View.GONE);
        holder.bronze.setVisibility(View.GONE);
        holder.rank.setText("");

        // Rank 2 shows silver with blank rank text, while Rank 7 shows "7."; any other value, 0
        // included, also falls to the default.
        switch (S.Rank) {
            case 1:
                holder.gold.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.silver.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.bronze.setVisibility(View.VISIBLE);
                break;
            default:
                holder.rank.setText(String.valueOf(S.Rank) + ".");
                break;

        }
        if (S.Rank < 4) {
            holder.Spacer.setVisibility(View.GONE);
        } else {
            holder.Spacer.setVisibility(View.VISIBLE);
        }

        holder.time.setText(S.getTimeText());
        holder.name.setText(S.Name);

        return row;

    }

    public class ViewHolder {
        TextView rank;
        TextView time;
        TextView name;
        ImageView gold;
        ImageView silver;
        ImageView bronze;
        Space Spacer;
    }

}
