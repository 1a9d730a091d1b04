package eu.calritor.subtraction;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthorTest extends Drill {

	@Test
	public void authorPageLoadsWithJavaScriptKeepsLinksAndCancelCloses() throws Exception {
		start();
		menu(R.id.action_author);
		Author author = Robolectric.buildActivity(Author.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		WebView web = (WebView) author.findViewById(R.id.author_web);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertNotNull(shadowOf(web).getLastLoadedUrl());
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/"));
		button(author.getWindow().getDecorView(), "Cancel").performClick();
		assertTrue(author.isFinishing());
	}
}
