/*
 * Shows the open book: a toolbar titled with the book's name, a ViewPager of five fragment pages
 * built by SectionsPagerAdapter, and a TabLayout kept in step with the pager in both directions. A
 * share icon sends a plain-text rendering of the book through the system chooser. Both the title
 * and the share action read the application's AktivniKniha at the moment they run.
 */
package cz.bridetro.storycreator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

/**
 * Tabbed screen for the open book. onCreate and the share click both read
 * applicationStoryCreator.AktivniKniha, so that field must be set before this activity starts,
 * or the book's file name given in the "Soubor" extra, which loads it first.
 */
public class KnihaActivity extends AppCompatActivity {

    Context context = this;
    private FragmentManager fm;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    Toolbar toolbar;

    /*******************************************************
    Aktivita otevřené knihy se záložkami

     ************************************************************/

    /**************************
     * Při načtení aktivity
     **************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kniha);

        // The file is loaded before the toolbar below reads the book's name. Without the extra,
        // whatever book is already active is shown.
        String soubor = getIntent().getStringExtra("Soubor");
        if (soubor != null) {
            new SouborInterface(context).getKniha(soubor);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(((applicationStoryCreator) context.getApplicationContext()).AktivniKniha.getJmeno());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Create the adapter that will return a fragment for each of the
        // sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The first listener moves the selected tab when a page is swiped, and the second moves
        // the pager when a tab is tapped; together they give the two-way link.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        ImageView shareKniha = (ImageView) findViewById(R.id.shareKniha);
        shareKniha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text and subject are computed at each tap, not when the screen opens.
                String text = ((applicationStoryCreator) context.getApplicationContext()).getKnihaShareText();

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, ((applicationStoryCreator) context.getApplicationContext()).AktivniKniha.getJmeno());
                share.putExtra(Intent.EXTRA_TEXT, text);
                // createChooser shows the picker every time, using the sdilet string as its title.
                startActivity(Intent.createChooser(share, getResources().getString(R.string.sdilet)));
            }
        });

    }

    /*************************
     * Při startu aktivity
     **************************/
    @Override
    protected void onStart() {
        super.onStart();
      }

    /******************************************
     *      Adapter pro jednotlivé fragmenty
     ***********************************************************/
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            // Keeps the manager in the activity's fm field.
            KnihaActivity.this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return FragmentKapitoly.newInstance(context);
                case 1:
                    return FragmentPostavy.newInstance(context);
                case 2:
                    return FragmentKategorie.newInstance(context);
                case 3:
                    return FragmentOsnovy.newInstance(context);
                case 4:
                    return FragmentPoznamky.newInstance(context);
                default:
                    return FragmentKapitoly.newInstance(context);
            }
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of cases in getItem.
            return 5;
        }

    }
}
