/*
 * Drives the two station-finder screens under Robolectric against the server and store that
 * Screens exposes. The older screen uses one grid to walk down from province to city, county and
 * town. It then lists the chosen town's technicians and submits a station application from the
 * same screen. The newer screen reaches a town through picker dialogs instead. Each test logs in
 * first, then checks the shown texts and either the row the submit left in the store or the
 * server's call count when nothing may be sent.
 */
package com.privaren.znl.service;

import static com.privaren.znl.Screens.choose;
import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.failing;
import static com.privaren.znl.Screens.logIn;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.row;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.tapItem;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.diagnosis.LineActivity;
import com.privaren.znl.ui.diagnosis.LineOldActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** Province → city → county → town to the technicians, applying for a station; the finder with pickers. */
@RunWith(ZnlTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OfflineServiceTest {

    /**
     * Finds the row by its shown texts, not by position, so the tests do not depend on the order
     * in which regions come back. It reads children by adapter index, so every row must be laid
     * out at once; the h2000dp qualifier on the class gives the room for that. If no row matches,
     * the error lists everything the grid shows.
     */
    private static void tapRegion(AdapterView<?> grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(name)) {
                // Stops at the first match, so a name shown in two rows only ever taps the earlier
                // one.
                tapItem(grid, i);
                return;
            }
        }
        throw new AssertionError(name + " not in " + texts(grid));
    }

    @Test
    public void findTechniciansAndApplyForAStation() {
        logIn();
        // With an empty Intent the screen starts at its top level, the provinces.
        LineOldActivity service = open(LineOldActivity.class, new Intent());
        AdapterView<?> grid = service.findViewById(R.id.line_result_grid);
        assertEquals(List.of("山东省", "陕西省"), texts(grid));
        tapRegion(grid, "山东省");
        assertEquals(List.of("烟台市", "青岛市"), texts(grid));
        // Reads label colours: the first city must be white and the second any other colour, so
        // the grid tells the two cities apart.
        int served = ((TextView) row(grid, "烟台市").findViewById(R.id.line_name_item)).getCurrentTextColor();
        assertEquals(Color.WHITE, served);
        assertNotEquals(served, ((TextView) row(grid, "青岛市").findViewById(R.id.line_name_item)).getCurrentTextColor());
        tapRegion(grid, "烟台市");
        // The last two taps go through the county level, so the grid then holds that county's
        // towns.
        tapRegion(grid, "栖霞市");
        assertEquals(List.of("翠屏街道", "庄园街道"), texts(grid));
        tapRegion(grid, "翠屏街道");
        // The technicians fill a separate list once a town is tapped. The list holds some entries
        // as a bare name and others as a title followed by a phone number.
        List<String> technicians = texts(service.findViewById(R.id.line_result_list));
        assertTrue(technicians.toString(), technicians.contains("孙技术员") && technicians.contains("果树技术员   13900000151")
                && technicians.contains("周农艺师") && technicians.contains("植保农艺师"));
        // This title must appear only on its own, without a number after it.
        assertFalse(technicians.contains("植保农艺师   13900000152"));
        // Back from the technician list returns to the town grid instead of closing the screen.
        service.onBackPressed();
        assertEquals(List.of("翠屏街道", "庄园街道"), texts(grid));

        type(service, R.id.line_phones, "13800000001");
        type(service, R.id.line_address, "栖霞市翠屏街道东北隅村");
        type(service, R.id.line_content, "村里果园多，想开服务站。");
        click(service, R.id.line_submit);
        // The stored row is found by its reason text, which is unique to this test. Its town id
        // and name come from the town tapped last, not from the typed address.
        Map<String, Object> applied = store().find("stationApplies", "content", "村里果园多，想开服务站。");
        assertEquals("370687101", applied.get("townId"));
        assertEquals("翠屏街道", applied.get("townName"));
        assertEquals("13800000001", applied.get("loginId"));
        assertEquals("申请已提交，请等待审核", toast());
        assertTrue(service.isFinishing());
    }

    @Test
    public void aTownWhoseTechniciansDoNotLoadStaysOnTheGrid() {
        logIn();
        LineOldActivity service = open(LineOldActivity.class, new Intent());
        AdapterView<?> grid = service.findViewById(R.id.line_result_grid);
        tapRegion(grid, "山东省");
        tapRegion(grid, "烟台市");
        tapRegion(grid, "栖霞市");
        // Runs the town tap while the technician request fails.
        failing("xx/tech", () -> tapRegion(grid, "翠屏街道"));
        // After the failure the grid still shows that county's towns, so the user can tap again.
        assertTrue(grid.isShown());
        assertEquals(List.of("翠屏街道", "庄园街道"), texts(grid));
    }

    @Test
    public void anApplicationNeedsPhoneAddressAndReason() {
        logIn();
        // The call count is taken before any submit; comparing it at the end proves that none of
        // the three refused submits reached the server.
        int applied = server().calls("wytw/fuzlb/addFwzapply");
        LineOldActivity service = open(LineOldActivity.class, new Intent());
        // The checks run in field order: phone, then address, then reason. Each message appears
        // only once the fields before it are filled.
        click(service, R.id.line_submit);
        assertEquals("联系电话不能为空", toast());
        type(service, R.id.line_phones, "13800000001");
        click(service, R.id.line_submit);
        assertEquals("联系地址不能为空", toast());
        type(service, R.id.line_address, "栖霞市");
        click(service, R.id.line_submit);
        assertEquals("申请理由不能为空", toast());
        assertEquals(applied, server().calls("wytw/fuzlb/addFwzapply"));
    }

    @Test
    public void finderWithRegionPickers() {
        logIn();
        LineActivity finder = open(LineActivity.class, new Intent());
        // The newer screen opens with an address already chosen, shown from province down to town.
        assertEquals("所选地址：山东省烟台市栖霞市翠屏街道", ((TextView) finder.findViewById(R.id.line_address_txt)).getText().toString());
        click(finder, R.id.line_xiang);
        // Picks the first entry of the town picker, and that town's technicians then fill the
        // recycler.
        choose(0);
        ViewGroup technicians = finder.findViewById(R.id.line_result_recycle);
        assertTrue(texts(technicians).toString(), texts(technicians).contains("孙技术员") && texts(technicians).contains("周农艺师"));

        type(finder, R.id.line_phones, "13800000001");
        type(finder, R.id.line_address, "翠屏街道");
        type(finder, R.id.line_content, "申请在翠屏街道开设服务站。");
        click(finder, R.id.line_submit);
        // Stores the same town id as the grid flow, so both screens submit the same town for the
        // same choice.
        assertEquals("370687101", store().find("stationApplies", "content", "申请在翠屏街道开设服务站。").get("townId"));
        assertTrue(finder.isFinishing());
    }

    @Test
    public void theFinderListsATownsOnlyTechnician() {
        logIn();
        LineActivity finder = open(LineActivity.class, new Intent());
        // Only the province and town pickers are touched here; the city and county pickers are
        // never clicked.
        click(finder, R.id.line_sheng);
        choose("陕西省");
        click(finder, R.id.line_xiang);
        choose("宝塔山街道");
        ViewGroup technicians = finder.findViewById(R.id.line_result_recycle);
        // The list must be both visible and holding the town's one technician.
        assertTrue(texts(technicians).toString(), technicians.isShown() && texts(technicians).contains("高站长"));
    }
}
