package eu.calritor.subtraction;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that grading rests on: the borrow walk, the point's row and the round of ten. */
@RunWith(RobolectricTestRunner.class)
public class GradingTest extends Drill {

	/** Draws the next problem with New and answers it digit by digit, right to left. */
	private void solve(int minuend, int subtrahend, String... digits) {
		draw(99, minuend, subtrahend);
		press("New");
		press(digits);
	}

	@Test
	public void borrowsWalkOverZerosAndThePoint() throws Exception {
		start();
		menu(R.id.action_digits);
		menu(R.id.action_digits);
		// 100.5 - 0.7: the borrow steps over the point and two zeros, 99.8.
		solve(1005, 7, "8", "9", "9", "0");
		assertEquals("Score 1/1", score());
		menu(R.id.action_digits);
		// 5003.5 - 4079.7: the second borrow passes two integer zeros, 923.8.
		solve(50035, 40797, "8", "3", "2", "9", "0");
		assertEquals("Score 2/2", score());
		menu(R.id.action_digits);
		menu(R.id.action_decimals);
		// 3.05 - 1.27: a decimal zero, then the point, 1.78.
		solve(305, 127, "8", "7", "1");
		assertEquals("Score 3/3", score());
	}

	@Test
	public void aRoundAtFourDigitsRaisesTheDecimalsAndStartsAtOneDigit() throws Exception {
		start();
		menu(R.id.action_digits);
		menu(R.id.action_digits);
		menu(R.id.action_digits);
		// Each problem is 0.1 - 0.1: ten wrong digits end the round.
		for (int i = 0; i < 10; i++) {
			press("1");
		}
		assertEquals(1, (int) field("digits"));
		assertEquals(2, (int) field("decimals"));
		assertEquals("Score 0/0", score());
	}
}
