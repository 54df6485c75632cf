package cz.bridetro.storycreator;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsSavedBooks() {
        SouborInterface soubory = new SouborInterface(RuntimeEnvironment.getApplication());
        soubory.NactiSoubor();
        soubory.addSouborKniha(new SouborKnihy(new Kniha("Les")));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        LinearLayout seznam = activity.findViewById(R.id.linear_Seznam_knih);
        assertEquals(1, seznam.getChildCount());
        assertEquals("Les", ((Button) seznam.getChildAt(0)).getText().toString());
    }
}
