/*
 * Covers two pest and disease lookups. The tabbed screen filters one list by tree, kind and plant
 * part. Its rows open a detail screen, whose web body and picture list lead on to an image screen.
 * The spinner screen checks its choices before it searches, then shows a result block that opens a
 * picture browser. Both helpers change a selection and then call settle, so the screen's reload
 * has run before the next assertion reads anything.
 */
package com.privaren.znl.service;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.logIn;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.tapItem;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.ImageBrowserActivity;
import com.privaren.znl.ui.ImageFruitActivity;
import com.privaren.znl.ui.autoquery.DiseasesAutoActivity;
import com.privaren.znl.ui.autoquery.DiseasesAutoActivityChange;
import com.privaren.znl.ui.autoquery.DiseasesAutoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

/** Pests and diseases by fruit tree, kind and plant part; the older lookup with spinners and its picture browser. */
@RunWith(ZnlTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PestLookupTest {

    /**
     * Selecting the tab fires the screen's listener, and settle lets the load it starts finish
     * before the list is read.
     */
    private static void select(DiseasesAutoActivityChange lookup, int tabs, int position) {
        ((TabLayout) lookup.findViewById(tabs)).getTabAt(position).select();
        settle();
    }

    /**
     * Overload for the spinner screen. setSelection only queues the change, and settle runs the
     * pending work so the selection listener and its load have finished.
     */
    private static void select(DiseasesAutoActivity lookup, int spinner, int position) {
        ((Spinner) lookup.findViewById(spinner)).setSelection(position);
        settle();
    }

    @Test
    public void lookUpByTreeKindAndPart() {
        logIn();
        DiseasesAutoActivityChange lookup = open(DiseasesAutoActivityChange.class, new Intent());
        AdapterView<?> list = lookup.findViewById(R.id.listview_auto);
        // The default tab choices show exactly one entry.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list).contains("苹果根腐病"));

        // Moving the third tab row to position 2 changes the part. The list then holds a leaf
        // disease and its description, and the earlier root entry is gone.
        select(lookup, R.id.tab3, 2);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("苹果斑点落叶病") && shown.contains("叶片出现褐色圆斑，严重时大量落叶。"));
        assertFalse(shown.contains("苹果根腐病"));
        // Tapping the first row opens the detail screen, which next returns.
        tapItem(list, 0);
        DiseasesAutoDetailActivity detail = next(lookup);
        // The name label joins tree, kind and part, and the title is the disease name with a
        // suffix.
        assertEquals("苹果病害叶部", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("苹果斑点落叶病详情", ((TextView) detail.findViewById(R.id.app_title)).getText().toString());
        // The detail body reaches the WebView through loadDataWithBaseURL, and the test looks for
        // a treatment name inside that HTML.
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.webviewcon)).getLastLoadDataWithBaseURL().data.contains("多抗霉素"));
        // Tapping the first picture starts the fruit image screen, and the URL list travels in the
        // "imgs" extra.
        tapItem(detail.findViewById(R.id.listviewcon), 0);
        Intent pictures = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageFruitActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals("http://v2.service.example/files/banner2.png", pictures.getStringArrayListExtra("imgs").get(0));

        // Moving the second tab row to position 1 switches the kind. This entry's detail then
        // hides its picture list.
        select(lookup, R.id.tab2, 1);
        assertTrue(texts(list).contains("苹果黄蚜"));
        tapItem(list, 0);
        DiseasesAutoDetailActivity pest = next(lookup);
        assertEquals("苹果虫害叶部", ((TextView) pest.findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, pest.findViewById(R.id.listviewcon).getVisibility());

        // The tree changes first, then kind and part. The final list shows a peach disease, so the
        // later filters apply on top of the new tree.
        select(lookup, R.id.tab1, 7);
        select(lookup, R.id.tab2, 0);
        select(lookup, R.id.tab3, 3);
        assertTrue(texts(list).contains("桃褐腐病"));
    }

    @Test
    public void olderLookupWithSpinnersAndPictures() {
        logIn();
        DiseasesAutoActivity lookup = open(DiseasesAutoActivity.class, new Intent());
        // The kind is chosen before any tree, so the screen refuses with a toast that asks for the
        // tree first.
        select(lookup, R.id.illness_type_spinner, 1);
        assertEquals("请先选择果树种类", toast());
        // The call count taken here shows that the search with no name chosen sends nothing.
        int searches = server().calls("wytw/zzcx/findPetssearchById");
        click(lookup, R.id.search_ll);
        assertEquals("为害名称不可以为空", toast());
        assertEquals(searches, server().calls("wytw/zzcx/findPetssearchById"));

        // The valid order is tree, kind, part. After it, the names spinner fills, with the first
        // name at index 1.
        select(lookup, R.id.p_type_spinner, 1);
        select(lookup, R.id.illness_type_spinner, 1);
        select(lookup, R.id.illness_part_spinner, 3);
        Spinner names = lookup.findViewById(R.id.illness_name_spinner);
        assertEquals("苹果斑点落叶病", names.getAdapter().getItem(1));
        select(lookup, R.id.illness_name_spinner, 1);
        // The search shows the result block with the tree, the kind in brackets and the part, plus
        // a link to its pictures.
        click(lookup, R.id.search_ll);
        assertEquals(View.VISIBLE, lookup.findViewById(R.id.search_result_ll).getVisibility());
        assertEquals("苹果", ((TextView) lookup.findViewById(R.id.plant_name_tv)).getText().toString());
        assertEquals("[病害]", ((TextView) lookup.findViewById(R.id.illness_type_tv)).getText().toString());
        assertEquals("叶部", ((TextView) lookup.findViewById(R.id.illness_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, lookup.findViewById(R.id.show_pics_ll).getVisibility());

        click(lookup, R.id.show_pics_ll);
        ImageBrowserActivity browser = next(lookup);
        // The browser gets the record id as its "id" extra, and the counter "1/1" means one image.
        assertEquals("15302", browser.getIntent().getStringExtra("id"));
        assertEquals("1/1", ((TextView) browser.findViewById(R.id.image_browser_counter)).getText().toString());
    }
}
