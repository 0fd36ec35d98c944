package com.welneza.zhongyi.tmp6;
import android.content.Intent;
import android.widget.TextView;
import com.welneza.zhongyi.*;
import com.welneza.zhongyi.commercial.model.*;
import com.welneza.zhongyi.commercial.ui.activities.GoodDisplayActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
@RunWith(RobolectricTestRunner.class)
public class Dbg6Test {
  @Test public void t() throws Exception {
    TestSupport.startBackend();
    TestSupport.login("13800000000", "123456");
    com.welneza.zhongyi.utils.CacheUtils.memberInfo = null;
    new com.welneza.zhongyi.ui.presenters.ProfilePresenter((a, b, c, d, e) -> { }).getProfile();
    com.welneza.zhongyi.utils.CacheUtils.updateAllCachesToDate();
    TestSupport.waitUntil(() -> InitManager.getInstance().getUser() != null && com.welneza.zhongyi.utils.CacheUtils.memberInfo != null);
    System.out.println("DBG logged in");
    Good good = new Good(); good.id = 6; good.url = "http://backend.example/api/products/6/";
    GoodDisplayActivity act = Robolectric.buildActivity(GoodDisplayActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), GoodDisplayActivity.class).putExtra("good", good)).setup().get();
    for (int i = 0; i < 100; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(50); }
    TextView n = (TextView) act.findViewById(R.id.good_info_name);
    System.out.println("DBG name=" + (n == null ? "null view" : n.getText()));
    TextView c = (TextView) act.findViewById(R.id.good_info_cmtcount);
    System.out.println("DBG cmt=" + (c == null ? "null view" : c.getText()));
    System.out.println("DBG fav=" + ((TextView) act.findViewById(R.id.good_detail_favourite)).getText() + " checked=" + ((android.widget.CheckBox) act.findViewById(R.id.good_detail_favourite)).isChecked());
    System.out.println("DBG pager children=" + ((android.view.ViewGroup) act.findViewById(R.id.good_info_viewpager)).getChildCount());
  }
}
