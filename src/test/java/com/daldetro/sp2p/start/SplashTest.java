package com.daldetro.sp2p.start;

import com.daldetro.sp2p.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.GuideActivity;
import com.daldetro.sp2p.activity.SplashActivity;
import com.daldetro.sp2p.activity.main.MainActivity;
import com.daldetro.sp2p.activity.main.WebActivity;
import com.daldetro.sp2p.common.Constants;
import com.daldetro.sp2p.stub.Reply;
import com.daldetro.sp2p.stub.State;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** The start after the first run: the splash picture, its tap, the guide's last page, islogin.c. */
public class SplashTest extends AppTest {

	private ActivityController<SplashActivity> controller;

	/**
	 * A later run: the startPic.c reply arrives while the splash is created, the config check fails
	 * offline on resume and the splash starts with the picture and the show time of that reply.
	 */
	private SplashActivity launchLaterRun() throws Exception {
		MyApp.preferenceUtils.putBoolean("config_firstLogin", false);
		controller = Robolectric.buildActivity(SplashActivity.class).create();
		waitForCalls(Constants.NOAPI_SPLASH_SCREEN, 1);
		assertEquals(server.url() + server.state().splashPicPath,
				MyApp.preferenceUtils.getString("splash_image_url", ""));
		final SplashActivity splash = controller.start().postCreate(null).resume().visible().get();
		// the splash starts (picture set, timer posted) once the offline config check has failed
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ImageView) splash.findViewById(R.id.splash_img)).getDrawable() != null;
			}
		});
		assertTrue(splash.findViewById(R.id.splash_img).isEnabled());
		return splash;
	}

	@Test
	public void laterRunShowsTheSplashPictureForItsShowTimeThenMain() throws Exception {
		server.state().splashShowTime = 5;
		SplashActivity splash = launchLaterRun();
		final ImageView img = (ImageView) splash.findViewById(R.id.splash_img);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return img.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) img.getDrawable()).getBitmap() != null;
			}
		});
		assertEquals(320, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());

		idleFor(4900);
		assertNull(nextStarted(splash));
		idleFor(200);
		Intent next = nextStarted(splash, MainActivity.class);
		assertNull(next.getExtras());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tapOnTheSplashPictureOpensItsClickUrlThenBackGoesToMain() throws Exception {
		SplashActivity splash = launchLaterRun();
		splash.findViewById(R.id.splash_img).performClick();
		// left before the timer fires, nothing starts from the background; back, a new timer opens the ad
		controller.pause().stop();
		idleFor(3000);
		assertNull(nextStarted(splash));
		controller.restart().resume();
		waitUntil(() -> {
			idleFor(100);
			return shadowOf(splash).peekNextStartedActivity() != null;
		});
		Intent web = nextStarted(splash, WebActivity.class);
		String clickUrl = server.url() + server.state().splashClickPath;
		assertEquals(clickUrl, web.getStringExtra("web_url"));
		assertEquals("splash_tag", web.getStringExtra("splash_gomain"));

		WebActivity page = start(WebActivity.class, web);
		assertEquals(clickUrl, shadowOf((android.webkit.WebView) page.findViewById(R.id.progressWebView)).getLastLoadedUrl());
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		nextStarted(page, MainActivity.class);
	}

	@Test
	public void tapWithoutAdDataOfThisRunGoesToMainWhenTheTimerFires() throws Exception {
		// the picture URL is the one an earlier run stored; this run's startPic.c fails
		MyApp.preferenceUtils.putString("splash_image_url", server.url() + server.state().splashPicPath);
		server.handle(Constants.NOAPI_SPLASH_SCREEN, call -> Reply.error(Reply.SYS_ERR, "系统服务出错，请稍后再试"));
		SplashActivity splash = launchLaterRun();
		splash.findViewById(R.id.splash_img).performClick();
		idleFor(3000);
		nextStarted(splash, MainActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void guideLastPageButtonOpensMain() throws Exception {
		GuideActivity guide = start(GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_vp);
		pager.setCurrentItem(3, false);
		settle();
		View last = pager.getChildAt(pager.getChildCount() - 1);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(R.id.to_main_btn).getVisibility() == View.VISIBLE) {
				last = pager.getChildAt(i);
			}
		}
		assertEquals(View.VISIBLE, last.findViewById(R.id.to_main_btn).getVisibility());
		assertEquals(View.GONE, last.findViewById(R.id.guide_jumphint_tx).getVisibility());
		assertEquals("稳稳的幸福", text(last, R.id.bigtip_tx));
		last.findViewById(R.id.to_main_btn).performClick();
		nextStarted(guide, MainActivity.class);
		assertFalse(MyApp.preferenceUtils.getBoolean("config_firstLogin", true));
	}

	@Test
	public void loggedInUserIsRefreshedThroughIsLoginAndAnEndedSessionLogsOut() throws Exception {
		State.User user = loginDemoUser();
		user.realName = "张三丰";
		user.idNumber = "110101199001011234";
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitForCalls(Constants.API_ISLOGING, 1);
		assertTrue(UserSpUtil.isLogin());
		assertTrue(UserSpUtil.isRealName());
		assertEquals("张三丰", UserSpUtil.getRealityName());
		assertEquals("110101199001011234", UserSpUtil.getIDNumber());
		assertEquals(State.DEMO_MOBILE, UserSpUtil.getAccount());

		server.state().sessions.clear();
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitForCalls(Constants.API_ISLOGING, 2);
		assertFalse(UserSpUtil.isLogin());
	}
}
