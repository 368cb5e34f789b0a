/*
 * Covers the home screen's content blocks: banner taps, the more links and set dialogs of the
 * video and article blocks, the size of video cells, and the weather block with its forecast
 * screen. Taps are checked through the intents the home starts, and each target is then started to
 * check what it shows. The counts chosen in the set dialogs persist, since a freshly started home
 * keeps them.
 */
package com.privaren.znl.home;

import static com.privaren.znl.Screens.choose;
import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.home;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.start;
import static com.privaren.znl.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.privaren.znl.R;
import com.privaren.znl.Screens;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.bean.ClumnTabBean;
import com.privaren.znl.ui.DetailActivity;
import com.privaren.znl.ui.MainActivity;
import com.privaren.znl.ui.WeatherActivity;
import com.privaren.znl.ui.WebActivity;
import com.privaren.znl.ui.mboov.MBOOVActivity;
import com.privaren.znl.ui.news.SkillBeginJumpActivity;
import com.privaren.znl.ui.shop.A1BuyNongzActivitiesActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.List;

/** The home's banner, its video cells, its "更多" and "设置" links, and the weather. */
@RunWith(ZnlTestRunner.class)
public class HomeFeedTest {

    /** Taps the banner page at that position and gives the intent the app started. */
    private static Intent tapBanner(MainActivity home, int position) {
        // The Banner's first child is its ViewPager; instantiating the page at the given position
        // builds its view so a click can be sent without swiping, and settle() lets the click
        // finish before the started intent is read.
        ViewPager pager = (ViewPager) ((Banner) home.findViewById(R.id.banner)).getChildAt(0);
        ((View) pager.getAdapter().instantiateItem(pager, position)).performClick();
        settle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachBannerOpensWhatItsTypeNames() {
        MainActivity home = home("13812120001", "123456");
        // Banner pages 0 to 5 are expected to open, in order, an article, a video, a seedling
        // item, a web page, a sale and the MBOOV screen.
        Intent article = tapBanner(home, 0);
        assertEquals("article", article.getStringExtra("DetailType"));
        DetailActivity detail = start(article);
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("春季果园管理要点") && shown.contains("文章详情"));
        // The article's bean travels in the tabBean extra, with its read count text in txt4.
        assertTrue(((ClumnTabBean) article.getSerializableExtra("tabBean")).getTxt4().startsWith("阅读 "));

        Intent video = tapBanner(home, 1);
        assertEquals("video", video.getStringExtra("DetailType"));
        // The video banner passes its file path, and the detail screen must show itself playing.
        assertEquals("http://v2.service.example/files/video.mp4", video.getStringExtra("videoPath"));
        List<String> played = texts(start(video).getWindow().getDecorView());
        assertTrue(played.toString(), played.contains("视频详情") && played.contains("播放中"));

        Intent seed = tapBanner(home, 2);
        assertEquals(DetailActivity.class.getName(), seed.getComponent().getClassName());
        assertEquals("miaomu", seed.getStringExtra("DetailType"));
        assertEquals("15101", seed.getStringExtra("id"));

        Intent web = tapBanner(home, 3);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web address is the sign-in page with the member's cipher in its s query;
        // HomeGridTest decrypts it.
        assertTrue(web.getStringExtra("url").startsWith("http://www.app-host.example/v2/sign/#/?s="));
        Intent sale = tapBanner(home, 4);
        assertEquals(A1BuyNongzActivitiesActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals("农资", sale.getStringExtra("class_name"));
        assertEquals(MBOOVActivity.class.getName(), tapBanner(home, 5).getComponent().getClassName());
    }

    @Test
    public void moreOpensTheWholeVideoAndArticleColumns() {
        MainActivity home = home("13812120001", "123456");
        // The module 1 more link opens the whole video column, which leaves out the news videos.
        click(home, R.id.main_f_module1_more);
        SkillBeginJumpActivity videos = start(shadowOf(home).getNextStartedActivity());
        List<String> shown = texts(videos.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("跟我学") && shown.contains("苹果树修剪示范") && shown.contains("葡萄病害识别"));
        assertFalse(shown.contains("全国春耕生产进展"));

        // The module 3 more link opens the article column under its own title, without articles of
        // other columns.
        click(home, R.id.main_f_module3_more);
        shown = texts(start(shadowOf(home).getNextStartedActivity()).getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("栽培管理") && shown.contains("苹果园春季施肥技术") && shown.contains("苹果树花期管理"));
        assertFalse(shown.contains("苹果腐烂病防治"));
    }
    @Test
    public void setChoosesHowManyVideosAndArticlesTheHomeShows() {
        MainActivity home = home("13812120001", "123456");
        List<String> shown = texts(home.getWindow().getDecorView());
        assertTrue(shown.contains("桃树夏季修剪") && shown.contains("大樱桃避雨栽培"));
        assertFalse(shown.contains("冬枣大棚温湿度管理"));

        click(home, R.id.main_f_module1_set);
        // The video set dialog opens with item 2 checked; choosing 2 for videos and 5 for articles
        // changes which items the home shows.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        choose("2");
        click(home, R.id.main_f_module3_set);
        choose("5");
        shown = texts(home.getWindow().getDecorView());
        assertTrue(shown.contains("苹果树修剪示范") && shown.contains("梨树嫁接技术"));
        assertFalse(shown.contains("葡萄病害识别"));
        assertTrue(shown.contains("冬枣大棚温湿度管理"));
        assertFalse(shown.contains("苹果园春季施肥技术"));

        // A new MainActivity keeps both choices, so they outlast the screen that made them.
        shown = texts(Screens.<MainActivity>start(new Intent(home, MainActivity.class)).getWindow().getDecorView());
        assertFalse(shown.contains("葡萄病害识别"));
        assertTrue(shown.contains("冬枣大棚温湿度管理"));
    }

    @Test
    public void videoCellsFitTheirHalfOfTheGrid() {
        RecyclerView videos = home("13812120002", "123456").findViewById(R.id.main_f_module1_info);
        // Position 1 is a laid-out video cell; its title must take more than half the cell's width
        // in at most 2 lines, and the measured comment count text must fit its view.
        View cell = videos.findViewHolderForAdapterPosition(1).itemView;
        TextView title = cell.findViewById(R.id.text_content);
        TextView comments = cell.findViewById(R.id.video_plnum);
        assertTrue(title.getWidth() + " of " + cell.getWidth(), title.getWidth() > cell.getWidth() / 2 && title.getLineCount() <= 2);
        assertTrue(comments.getPaint().measureText(comments.getText().toString()) <= comments.getWidth());
    }

    @Test
    public void theWeatherIsTheForecastForTheMembersCity() {
        // This member's city sets the current weather on the home, and its forecast screen lists 5
        // days.
        MainActivity home = home("13812120005", "123456");
        assertTrue(texts(home.getWindow().getDecorView()).containsAll(List.of("当前城市:济南市", "15℃", "多云")));
        click(home, R.id.main_weather_more);
        WeatherActivity weather = start(shadowOf(home).getNextStartedActivity());
        ListView days = weather.findViewById(R.id.weather_listView);
        assertEquals(5, days.getAdapter().getCount());
        List<String> first = texts(days.getAdapter().getView(0, null, days));
        // The first day is dated today in LocalDate's ISO form, and day 3 forecasts rain.
        assertTrue(first.toString(), first.contains("18℃") && first.contains("多云") && first.contains("时间:" + LocalDate.now()));
        assertTrue(texts(days.getAdapter().getView(3, null, days)).contains("小雨"));

        // A member in another city gets that city's weather, so the block follows the member and
        // not a fixed city.
        List<String> yanan = texts(home("13800000118", "abc12345").getWindow().getDecorView());
        assertTrue(yanan.toString(), yanan.contains("当前城市:延安市") && yanan.contains("8℃"));
    }
}
