package com.midalin.dudu;

import com.midalin.dudu.activity.qyg.MainQyg;

import org.junit.Test;

/** The app's start (README): MainQyg under Robolectric, the backend stand-in on loopback; prints what the screen shows. */
public class AppStart extends AppTestBase {
	@Test
	public void run() {
		MainQyg a = start(MainQyg.class, null);
		waitFor(() -> true);
		System.out.println("MainQyg shows: " + texts(a.getWindow().getDecorView()));
	}
}
