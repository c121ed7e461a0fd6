package com.daldetro.sp2p.start;

import com.daldetro.sp2p.AppTest;
import com.daldetro.sp2p.activity.main.fragment.DiscoverFragment;
import com.daldetro.sp2p.util.preferutil.UserSpUtil;

import org.junit.Before;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;

/**
 * AppTest for screens that read the user's preferences: Robolectric gives each test a new
 * Application, but the app's static holders outlive it (UserSpUtil keeps the preferences of the
 * test before, DiscoverFragment its single instance), so they are let go before each test as a
 * new process would have them.
 */
public abstract class FreshAppTest extends AppTest {

	@Before
	public void freshStatics() throws Exception {
		setStatic(UserSpUtil.class, "user", "");
		setStatic(UserSpUtil.class, "userSp", null);
		setStatic(DiscoverFragment.class, "mFourFragment", null);
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
