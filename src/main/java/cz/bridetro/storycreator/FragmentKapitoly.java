/*
 * Lists the Kapitola objects of the active book, one row each, with a bold numbered title above
 * the content text. Tapping a row or the new button opens EditorKapitolyActivity. The choice is
 * not put into the Intent; it is written to AktivniKapitola on the application object, with -1
 * meaning a new item. newInstance fills the list from the book ahead of time. onResume re-reads it
 * and rebuilds every row, so changes made in the editor show on return.
 */
package cz.bridetro.storycreator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class FragmentKapitoly extends Fragment {

    private LinearLayout linearLayout;
    /**
     * The hosting activity. onCreateView takes it anew, also when the system rebuilds the
     * fragment without newInstance.
     */
    Context context;
    /**
     * The list being displayed. It stays this empty list when the fragment is created without
     * newInstance, until onResume re-reads the book.
     */
    private ArrayList<Kapitola> Kapitoly = new ArrayList<>();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_kapitoly, container, false);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.linearFragmentKapitoly);


        // On first display onResume runs after this and builds the rows again, and its
        // removeAllViews stops them from doubling.
        Nacist();


        FloatingActionButton float_Nova_Kapitola = (FloatingActionButton) rootView.findViewById(R.id.float_Nova_Kapitola);
        float_Nova_Kapitola.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((applicationStoryCreator)context.getApplicationContext()).AktivniKapitola = -1;
                Intent intent = new Intent(context ,EditorKapitolyActivity.class);
                startActivity(intent);
            }
        });

        return rootView;
    }

    public static FragmentKapitoly newInstance(Context mContext) {

        FragmentKapitoly myFragment = new FragmentKapitoly();

        myFragment.Kapitoly = ((applicationStoryCreator)mContext.getApplicationContext()).AktivniKniha.getKapitoly();
        myFragment.context = mContext;

        return  myFragment;
    }

    void  Nacist(){

        // Null here means the book returned null for its list. The fallback empty list keeps the
        // loop below from throwing and shows no rows.
        if(Kapitoly == null) {
            ArrayList<Kapitola> list = new ArrayList<Kapitola>();
            if(((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.getKapitoly() == null) {
                Kapitoly = list;
            }else {
                Kapitoly = ((applicationStoryCreator) context.getApplicationContext()).AktivniKniha.getKapitoly();
            }
        }

        for (final Kapitola value : Kapitoly) {
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout line = new LinearLayout(context);
            line.setLayoutParams(lparams);


            // Kapitola does not override equals, so indexOf matches by identity and yields this
            // element's own position. For example, the third element gives i = 2, the click sets
            // AktivniKapitola to 2, and the row reads "3. " plus the title.
            final int i = Kapitoly.indexOf(value);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((applicationStoryCreator)context.getApplicationContext()).AktivniKapitola = i;
                    Intent intent = new Intent(view.getContext() ,EditorKapitolyActivity.class);
                    startActivity(intent);
                }
            });

            line.setOrientation(LinearLayout.VERTICAL);
            TextView titulek = new TextView(context);
            // i is zero-based, so adding 1 makes the numbering start at 1.
            titulek.setText(Integer.toString(i + 1) + ". " + value.getTitulek());
            titulek.setTypeface(Typeface.DEFAULT_BOLD);
            titulek.setTextColor(getResources().getColor(R.color.colorBlack));
            line.addView(titulek);
            TextView obsah = new TextView(context);
            obsah.setText(value.getObsah());
            obsah.setTextColor(getResources().getColor(R.color.colorBlack));
            line.addView(obsah);

            linearLayout.addView(line);

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Kapitoly = ((applicationStoryCreator)context.getApplicationContext()).AktivniKniha.getKapitoly();

        // Old rows are removed before rebuilding. Without this, every return to the fragment would
        // append a second copy of the list.
        linearLayout.removeAllViews();
        Nacist();
    }
}
