/*
 * Fills list rows from a Questions array: getView inflates a row from the given layout when none
 * is recycled, then writes the item's question and answer into it. Only the first row shows the
 * two arrow views. The context must be an Activity for the inflater cast.
 */
package bridalia.fastmath;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class QuestionAdapter extends ArrayAdapter<Questions> {
    Context mContext;
    int mResource;
    Questions Qs[] = null;
    String Answers[] = null;

    public QuestionAdapter(Context context, int resource, Questions[] Qs, String[] Answers) {
        super(context, resource, Qs);

        mContext=context;
        mResource=resource;
        this.Qs = Qs;
        this.Answers = Answers;
    }

    @Override
    public View getView(int position, View cView, ViewGroup parent) {
        View view = cView;
        Questions Q = getItem(position);

        if (view == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            view = inflater.inflate(mResource, parent, false);
        }

        // The arrows show only on position 0; a recycled row hides them again.
        if (position == 0) {
            view.findViewById(R.id.arrow1).setVisibility(View.VISIBLE);
            view.findViewById(R.id.arrow2).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.arrow1).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.arrow2).setVisibility(View.INVISIBLE);
        }

        // The text views are looked up on every call, because no holder is cached on the row.
        TextView Question = (TextView) view.findViewById(R.id.TheQuestion);
        Question.setText(Q.getQ());
        TextView Ans = (TextView) view.findViewById(R.id.TheAnswer);
        Ans.setText(Q.getAnswer());

        return view;
    }


}
