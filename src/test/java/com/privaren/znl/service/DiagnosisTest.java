/*
 * Checks the crop diagnosis screens under Robolectric. It covers the all and mine lists, the
 * detail of an answered request, and asking for a diagnosis with a photo. Each test logs in and
 * opens DiseaseActivity or AddDiagnosisActivity, and list() returns the container both tabs fill.
 * Records from store() supply the expected texts. addDiagnosis call counts show that a refused
 * form did not reach the server.
 */
package com.privaren.znl.service;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.logIn;
import static com.privaren.znl.Screens.menu;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.pickPhoto;
import static com.privaren.znl.Screens.row;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.tap;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.diagnosis.AddDiagnosisActivity;
import com.privaren.znl.ui.diagnosis.DiagnosticDetailsActivity;
import com.privaren.znl.ui.diagnosis.DiseaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** All and my diagnosis requests, one request with its answer, asking for a diagnosis with photos. */
@RunWith(ZnlTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DiagnosisTest {

    /**
     * ANSWERED appears in both the all and mine tabs; OTHERS appears in the all tab but not in
     * mine.
     */
    private static final String ANSWERED = "苹果叶片出现褐色圆斑，逐渐扩大并落叶，是什么病？";
    private static final String OTHERS = "桃树枝干流胶严重，怎么防治？";

    private static ViewGroup list(DiseaseActivity diseases) {
        return diseases.findViewById(R.id.all_diseases_fragment);
    }

    @Test
    public void requestsAllAndMineOpenOneAndAskWithAPhoto() {
        logIn();
        DiseaseActivity diseases = open(DiseaseActivity.class, new Intent());
        List<String> all = texts(list(diseases));
        assertTrue(all.toString(), all.contains(ANSWERED) && all.contains(OTHERS) && all.contains("李果农"));
        // The diseases_tag view is shown on ANSWERED's row and hidden on OTHERS's row.
        assertEquals(View.VISIBLE, row(list(diseases), ANSWERED).findViewById(R.id.diseases_tag).getVisibility());
        assertEquals(View.GONE, row(list(diseases), OTHERS).findViewById(R.id.diseases_tag).getVisibility());

        tap(row(list(diseases), ANSWERED));
        DiagnosticDetailsActivity details = next(diseases);
        List<String> shown = texts(details.getWindow().getDecorView());
        // Details show the time, area and history answers, the question, and the content of record
        // 15201.
        assertTrue(shown.toString(), shown.contains("5月中旬") && shown.contains("3亩") && shown.contains("去年也有少量发生")
                && shown.contains(ANSWERED) && shown.contains(store().find("diagnoses", "id", "15201").get("content")));

        // The add item is in DiseaseActivity's menu, and next() returns the form it starts.
        menu(diseases, R.id.disease_add_1);
        AddDiagnosisActivity add = next(diseases);
        type(add, R.id.disease_diagnos_time, "6月上旬");
        type(add, R.id.disease_diagnos_m2, "5亩");
        type(add, R.id.history_disease, "往年零星发生");
        type(add, R.id.disease_diagnos_content, "梨树叶片背面有黑色霉层，叶面发黄。");
        tap(add.findViewById(R.id.diagnosis_img_add));
        pickPhoto(add, "leaf.jpg");
        // The grid holds one thumbnail after a single pick.
        assertEquals(1, ((ViewGroup) add.findViewById(R.id.diagnosis_img_gridview)).getChildCount());
        click(add, R.id.diagnosis_add_submit);
        // Form fields map to stored fields: the description goes to detailAsk and the time to
        // answer1. owner and loginId come from the account, status starts at "0", and imgList
        // holds the uploaded photo URL.
        Map<String, Object> asked = store().find("diagnoses", "detailAsk", "梨树叶片背面有黑色霉层，叶面发黄。");
        assertEquals("13800000001", asked.get("loginId"));
        assertEquals("王果农", asked.get("owner"));
        assertEquals("6月上旬", asked.get("answer1"));
        assertEquals("0", asked.get("status"));
        assertTrue(((List<?>) asked.get("imgList")).get(0).toString().startsWith("http://v2.service.example/files/"));
        assertTrue(add.isFinishing());

        // The mine tab shows the new request and ANSWERED, but not OTHERS.
        click(diseases, R.id.disease_tab2);
        List<String> mine = texts(list(diseases));
        assertTrue(mine.toString(), mine.contains("梨树叶片背面有黑色霉层，叶面发黄。") && mine.contains(ANSWERED));
        assertFalse(mine.contains(OTHERS));
    }

    @Test
    public void everyFieldIsNeeded() {
        logIn();
        int asked = server().calls("wytw/zzzd/addDiagnosis");
        AddDiagnosisActivity add = open(AddDiagnosisActivity.class, new Intent());
        // Each submit stops at the first empty field, in the order time, area, history,
        // description. No addDiagnosis call is made and the form stays open.
        click(add, R.id.diagnosis_add_submit);
        assertEquals("为害时间不能为空", toast());
        type(add, R.id.disease_diagnos_time, "6月上旬");
        click(add, R.id.diagnosis_add_submit);
        assertEquals("为害面积不能为空", toast());
        type(add, R.id.disease_diagnos_m2, "5亩");
        click(add, R.id.diagnosis_add_submit);
        assertEquals("往年发生状况不能为空", toast());
        type(add, R.id.history_disease, "没有");
        click(add, R.id.diagnosis_add_submit);
        assertEquals("问题描述不能为空", toast());
        assertEquals(asked, server().calls("wytw/zzzd/addDiagnosis"));
        assertFalse(add.isFinishing());
    }
}
