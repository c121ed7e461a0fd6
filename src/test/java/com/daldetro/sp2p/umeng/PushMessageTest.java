package com.daldetro.sp2p.umeng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.daldetro.sp2p.AppTest;
import com.daldetro.sp2p.R;
import com.daldetro.sp2p.activity.SplashActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Push messages handed to the push stand-in reach the handlers that MyApp.initUMeng registers. */
public class PushMessageTest extends AppTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final PushAgent push = PushAgent.getInstance(app);

	@Test
	public void customMessageIsShownAsAToast() {
		UMessage msg = new UMessage();
		msg.custom = "您有一笔回款已到账";
		push.onCustomMessage(msg);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(msg.custom, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void builderId1NotificationIsPostedWithTheCustomLayout() {
		UMessage msg = new UMessage();
		msg.builder_id = 1;
		msg.title = "回款通知";
		msg.text = "您投资的项目已回款";
		int id = push.onNotificationMessage(msg);

		Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(id);
		assertEquals(R.layout.notification_view, posted.contentView.getLayoutId());
		View view = posted.contentView.apply(app, new FrameLayout(app));
		assertEquals(msg.title, text(view, R.id.notification_title));
		assertEquals(msg.text, text(view, R.id.notification_text));
	}

	@Test
	public void tapOpensTheAppAtItsLauncherActivity() {
		push.onNotificationClick(new UMessage());

		assertEquals(new ComponentName(app, SplashActivity.class),
				shadowOf(app).getNextStartedActivity().getComponent());
	}
}
