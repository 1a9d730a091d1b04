/*
 * Runs a column-subtraction drill: it makes a random decimal problem, draws it on an off-screen
 * bitmap shown in an ImageView, and checks one answer digit per button press from right to left,
 * drawing borrows as it goes. calculate is the hub: the first call after a reset builds the
 * problem through prepare_test and make_string_subtract_initial, and later calls compare the
 * pressed digit with the expected one. A wrong digit or a completed problem updates score and
 * counter, which onPause saves and onCreate restores; after ten problems the difficulty rises and
 * the counts reset. Menus show help, subtraction tables, an author page and settings, and restarts
 * may show an interstitial ad.
 */
package eu.calritor.subtraction;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class MainActivity extends ActionBarActivity implements View.OnTouchListener, PopupMenu.OnMenuItemClickListener{

	private ImageView mView;
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Paint pencil;

	private TextView mScore;

	private int counter = 0;// total number of questions
	private int score = 0;// total number of correct answers
	private double minuend;// 1st number
	private double subtrahend;// 2nd number
	private String s_minuend;
	private String s_subtrahend;
	
	/**
	 * Position of the digit being answered, counted from the right end of the minuend string
	 * starting at 1; the decimal point takes one position and is skipped.
	 */
	private int row;
	/**
	 * 1 while the current column has borrowed, making the expected digit (digit1 - digit2 + 10)
	 * mod 10; reset to 0 after each correct digit.
	 */
	private int borrow = 0;
	/**
	 * Digit of the last button pressed, one character long.
	 */
	private String s_result;
	/**
	 * True when the next calculate call must build a new problem rather than check an answer.
	 */
	private boolean initial = true;
	private int carry = 0;
	/**
	 * Horizontal offset in cells applied to the drawn operands; -2 when the numbers have a decimal
	 * point.
	 */
	private int slide = 0;
	/**
	 * Distance of the point from the right end of the minuend string, so row equals it at the
	 * point; -1 when there is no point.
	 */
	private int pos_point = -1;
	private int decimals = 1;
	/**
	 * Set once every answer digit is right; blocks further input until start_again.
	 */
	private boolean finished = false;
	private int score_p4;
	private int digits = 1;
	private EditText mMinuend;
	private EditText mSubtrahend;
	private TextView mMessage;

	private boolean carries = true;
	private int digit1;// digit of the minuend
	private int digit2;// digit of the subtrahend
	/**
	 * Cell index for the next answer digit: it starts at the longer operand length plus 2 and
	 * moves one cell left per answered digit.
	 */
	private int column;
	private int length_minuend;
	private int length_subtrahend;
	private int point1;//point of minuend
	private int point2;//point of subtrahend


	private int screenSize;
	private int width;
	private int height;

	private int division_spaces;// length of isolated digits space

	private int digit1_before;// digit of the minuend previous to digit

	/**
	 * Text of the subtraction table being shown; must be emptied before table builds it.
	 */
	private String tabla_s;

	private Random random = new Random();

	private AdRequest adRequest;
	private InterstitialAd interstitial;

	

	//AD display procedure
	private void requestNewInterstitial() {

		adRequest = new AdRequest.Builder().build();

		interstitial.loadAd(adRequest);
	}

	/** Shows the interstitial ad if one is loaded. */
	public void displayInterstitial() {

		if(interstitial != null && interstitial.isLoaded() ) {
			interstitial.show();
		}
	} 

	/**
	 * Cycles the integer digit count 1, 2, 3, 4, 1: 4 becomes 5 % 4 = 1, and 3 becomes 4 % 4 = 0,
	 * which is mapped to 4. The new value applies from the next problem built.
	 */
	private void digits() {
		digits++;
		digits %= 4;
		if (digits == 0) {
			digits = 4;
		}
		Toast.makeText(
				this,
				digits + " " + getString(R.string.digits_and) + " " + decimals
						+ " " + getString(R.string.decimal), Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Cycles the decimal count 0, 1, 2, 0: 2 becomes 3 % 3 = 0.
	 */
	private void decimals() {
		decimals++;
		decimals %= 3;
		Toast.makeText(this, decimals + " " + getString(R.string.decimal),
				Toast.LENGTH_SHORT).show();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		// In landscape the bitmap height is three quarters of the short side, in portrait the
		// whole short side; width is 4/3 of height. For a 1920x1080 landscape screen: height 810,
		// width 1080.
		if (size.x > size.y) {
			height = Math.min(size.x, size.y) * 3 / 4;
		} else {
			height = Math.min(size.x, size.y);
		}

		width = height * 4 / 3;

		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mCanvas.drawColor(0xFFDDFF00);

		pencil = new Paint();
		pencil.setColor(Color.BLUE);
		pencil.setStyle(Style.FILL_AND_STROKE);

		mView = (ImageView) findViewById(R.id.imageView);

		// Restores the counts saved by onPause, 0 when nothing was saved yet.
		SharedPreferences mPrefs = getPreferences(MODE_PRIVATE);
		score = mPrefs.getInt("score", 0);
		counter = mPrefs.getInt("counter", 0);

		mScore = (TextView) findViewById(R.id.score);
		mScore.setText(getString(R.string.score) + " " + score + "/" + counter);
		// initial is true here, so this first call builds and draws the first problem.
		calculate(mView);
		
		// Creates the interstitial and starts its first load; the listener below reloads after
		// every close.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener(){

			// Loads a fresh ad after each close so displayInterstitial has one ready for a later
			// restart.
			@Override
			public void onAdClosed() {
				// New Interstitial ad request
				requestNewInterstitial();
				super.onAdClosed();
			}

		});
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		boolean out = false;
		int id = item.getItemId();
		if (id == R.id.action_instructions) {
			help();
			out = true;
		}
		if (id == R.id.action_digits) {
			digits();
		}
		if (id == R.id.action_decimals) {
			decimals();
		}
		if (id == R.id.action_score) {
			score();
		}
		if (id == R.id.action_author) {
			author();
		}
		// Only the instructions item is reported as handled here; other items still run their
		// action and then return whatever the superclass returns.
		return out || super.onOptionsItemSelected(item);
	}

	private void author() {
		startActivity(new Intent(MainActivity.this, Author.class));

	}

	/**
	 * Resets both counts to zero and shows them; the canvas is left as it is.
	 */
	private void score() {
		counter = 0;
		score = 0;
		mScore.setText(getString(R.string.score) + " " + score + "/" + counter);
		mView.setImageBitmap(mBitmap);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so touch events are not consumed.
		return false;
	}

	public void prepare_test() {

		// Picks an integer below 10^(digits+decimals) and scales it down by 10^decimals; a last
		// digit of 0 is bumped to 1. With digits 1 and decimals 1: 37 gives 3.7, 40 gives 41/10 =
		// 4.1.
		minuend = random.nextInt((int) Math.pow(10, digits + decimals));
		if (minuend % 10 == 0) {
			minuend = (minuend + 1) / Math.pow(10, decimals);// We don't accept
			// decimal
			// digits equal
			// to zero
		} else {
			minuend = minuend / Math.pow(10, decimals);
		}
		// The subtrahend is drawn below the scaled minuend and scaled the same way, so the +1 bump
		// keeps it at most the minuend; for 3.7 it comes from 0..36.
		subtrahend = random.nextInt((int) (minuend * Math.pow(10, decimals)));
		if (subtrahend % 10 == 0) {
			subtrahend = (subtrahend + 1) / Math.pow(10, decimals);// We don't
			// accept
			// decimal
			// digits
			// equal to
			// zero
		} else {
			subtrahend = subtrahend / Math.pow(10, decimals);
		}
		// Double.toString gives the text that is drawn and read digit by digit, e.g. "3.7".
		s_minuend = minuend + "";
		s_subtrahend = subtrahend + "";

		initial = true;

		mScore.setText(getString(R.string.score) + " " + score + "/" + counter);
		carry = 0;
		mView.setImageBitmap(mBitmap);

	}

	/**
	 * Draws the fresh problem: title on grid row 1, minuend on row 3 and subtrahend on row 4, both
	 * right-aligned by subtracting each string's length, a minus sign left of the wider operand,
	 * and the answer line on row 5. All positions are multiples of division_spaces, so calculate
	 * must set column, lengths, slide and division_spaces first.
	 */
	public void make_string_subtract_initial() {

		pencil.setStrokeWidth(division_spaces * 2 / 150);
		mCanvas.drawText(getString(R.string.app_name), division_spaces
				* (column + 1 - Math.max(s_subtrahend.length(),
						s_minuend.length())), division_spaces * 1, pencil);

		pencil.setStrokeWidth(division_spaces * 10 / 150);

		int i;
		for (i = 0; i < s_minuend.length(); i++) {
			mCanvas.drawText(s_minuend.substring(i, i + 1), division_spaces
					* (column - length_minuend + 4 + i + slide),
					division_spaces * 3, pencil);
		}

		for (i = 0; i < s_subtrahend.length(); i++) {
			mCanvas.drawText(s_subtrahend.substring(i, i + 1),
					division_spaces * (column - length_subtrahend + 4 + i
							+ slide), division_spaces * 4, pencil);
		}

		mCanvas.drawText("-", division_spaces
				* (column - Math.max(s_subtrahend.length(), s_minuend.length())),
				division_spaces * 4, pencil);
		mCanvas.drawLine(division_spaces * (column + 1 - Math.max(
				s_subtrahend.length(), s_minuend.length())), division_spaces
				* 5, division_spaces * (column + 2), division_spaces * 5,
				pencil);

	}
	
	
	//Button 0 response
	public void calculate_0(View view) {

		// Each digit button stores its digit in s_result and hands over to calculate, which checks
		// it against the current column.
		s_result = "0";
		calculate(view);

	}

	//Button 1 response
	public void calculate_1(View view) {
		
		s_result = "1";
		calculate(view);

	}

	//Button 2 response
	public void calculate_2(View view) {
		
		s_result = "2";
		calculate(view);

	}

	//Button 3 response
	public void calculate_3(View view) {

		s_result = "3";
		calculate(view);

	}

	//Button 4 response
	public void calculate_4(View view) {

		s_result = "4";
		calculate(view);

	}

	//Button 5 response
	public void calculate_5(View view) {

		s_result = "5";
		calculate(view);

	}

	//Button 6 response
	public void calculate_6(View view) {

		s_result = "6";
		calculate(view);

	}

	//Button 7 response
	public void calculate_7(View view) {

		s_result = "7";
		calculate(view);

	}

	//Button 8 response
	public void calculate_8(View view) {

		s_result = "8";
		calculate(view);

	}

	//Button 9 response
	public void calculate_9(View view) {

		s_result = "9";
		calculate(view);

	}
	
	// Restart button response
	public void start_again(View view) {

		// Shows a loaded interstitial on restarts where nextInt(100) is below 90.
		if (random.nextInt(100) < 90) {
			displayInterstitial(); 
		}
	
		// Clears the drawing and resets the per-problem state, so calculate with initial true
		// draws a new problem.
		mCanvas.drawColor(0xFFDDFF00);
		carry = 0;
		borrow = 0;
		slide = 0;
		pos_point = -1;
		column = 0;
		row = 0;
		finished = false;
		initial = true;
		calculate(mView);
	}

	public void calculate(View view) {

		// Once ten problems are counted, the else branch raises difficulty instead of taking
		// input.
		if (counter < 10) {

			try {

				// A finished problem takes no more digits until start_again clears it.
				if (finished) {
					return;
				}
				if (initial) {
					prepare_test();

					// Adds a leading 0 when the text starts with the point, so ".5" becomes "0.5"
					// and digit positions line up.
					if (s_minuend.indexOf(".") == 0) {
						s_minuend = "0" + s_minuend;
					}
					if (s_subtrahend.indexOf(".") == 0) {
						s_subtrahend = "0" + s_subtrahend;
					}

					minuend = Double.parseDouble(s_minuend);
					subtrahend = Double.parseDouble(s_subtrahend);
					
					// A minuend smaller than the subtrahend goes to the catch block; initial stays
					// true, so the next press builds another problem.
					if (minuend < subtrahend) {
						throw new Exception();
					}
					row = 1;// in which row of the subtraction are we
					length_minuend = ("" + minuend).length();
					length_subtrahend = ("" + subtrahend).length();
					point1 = s_minuend.indexOf(".");
					point2 = s_subtrahend.indexOf(".");
					
					// Both numbers must have the same count of characters from the point to the
					// end, unless neither has a point; otherwise the problem is dropped with
					// "Error: dec" while initial stays true. For "3.7" and "1.2" both counts are
					// 2.
					if (!(s_minuend.length() - point1 == s_subtrahend.length()
							- point2)
							&& !(point1 + point2 == -2)) {
						Toast.makeText(this, "Error: dec", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// For "3.7", pos_point is 3 - 1 = 2, the row of the point.
					if (point1 > -1) {
						slide = -2;// we use it to slide the score based on the
						// position of the dec point
						pos_point = s_minuend.length() - point1;// is the point
						// at a row
						// rank?
					}

					// For operands of length 3, column is 5 and each cell is width/9 pixels wide.
					column = Math.max(length_minuend, length_subtrahend) + 2;

					division_spaces = width
							/ (Math.max(length_minuend, length_subtrahend) + 6);

					pencil.setStrokeWidth(division_spaces * 10 / 150);
					pencil.setStyle(Style.FILL_AND_STROKE);
					pencil.setTextSize(division_spaces * 6 / 7);

					initial = false;

					make_string_subtract_initial();
					mView.setImageBitmap(mBitmap);

				} else {

					// Rejects anything but a single character before any state changes.
					if (s_result.length() != 1) {
						Toast.makeText(this, "one_digit_each_time",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Moves one cell left for this digit; the wrong-answer branch moves it back.
					column--;

					// Prefixing nine zeros lets rows past the left end read as 0: in the padded
					// string the digit at row r sits at index length - r + 9. For "3.7", row 1
					// reads 7 and row 3 reads 3.
					digit1 = Integer.parseInt(("000000000" + s_minuend)
							.substring(s_minuend.length() - row + 9,
									s_minuend.length() - row + 10));
					// digit2 of the subtrahend
					digit2 = Integer.parseInt(("000000000" + s_subtrahend)
							.substring(s_subtrahend.length() - row + 9,
									s_subtrahend.length() - row + 10));
					// When the column cannot subtract, this loop walks left to find a nonzero
					// digit to lower by one, turning each 0 passed into 9, drawing changes in
					// black on row 2, rewriting s_minuend to match, and adding a red 1 by the
					// current column. Example "3.2" - "1.7" at row 1: 2 - 7 < 0, the point is
					// skipped, 3 becomes 2, s_minuend becomes "2.2" and the expected digit is (2 -
					// 7 + 10) % 10 = 5.
					if (digit1 - digit2 + borrow * 10 < 0) {
						boolean done = false;
						// Local counter shadowing the field slide; it only counts steps left
						// inside this loop.
						int slide = 0;
						do {
							// The next position left is the point, so the digit is read one place
							// further left and slide steps past it.
							if (pos_point == row + 1 + slide) {
								digit1_before = Integer.parseInt(("000000000" + s_minuend)
										.substring(s_minuend.length() - row + 7
												- slide, s_minuend.length()
												- row + 8 - slide));
								slide++;
							} else {
								digit1_before = Integer.parseInt(("000000000" + s_minuend)
										.substring(s_minuend.length() - row + 8
												- slide, s_minuend.length()
												- row + 9 - slide));
							}
							// A 0 cannot lend: it becomes 9 and the search goes on. When pos_point
							// equals row + 1 + slide, the drawing and the string splice shift one
							// more place left to step over the point.
							if (digit1_before == 0) {
								pencil.setColor(Color.BLACK);
								if (pos_point == row + 1 + slide) {
									mCanvas.drawText(
											"9",
											division_spaces * (column - slide),
											division_spaces * 2, pencil);
									s_minuend = s_minuend.substring(0,
											s_minuend.length() - row - 2 - slide)
											+ "9"
											+ s_minuend.substring(
													s_minuend.length() - row
															- slide - 1,
													s_minuend.length());
								} else {
									mCanvas.drawText(
											"9",
											division_spaces
													* (column + 1 - slide),
											division_spaces * 2, pencil);
									s_minuend = s_minuend.substring(0,
											s_minuend.length() - row - 1 - slide)
											+ "9"
											+ s_minuend.substring(
													s_minuend.length() - row
															- slide,
													s_minuend.length());
								}
								pencil.setColor(Color.BLUE);
								slide++;
							} else if (pos_point == row + 1 + slide) {
								done = true;
								pencil.setColor(Color.BLACK);
								mCanvas.drawText(
										digit1_before - 1 + "",
										division_spaces * (column - slide),
										division_spaces * 2, pencil);
								s_minuend = s_minuend.substring(0,
										s_minuend.length() - row - 2 - slide)// because
								// we
								// slide
								// the
								// number
										+ (digit1_before - 1)
										+ s_minuend.substring(s_minuend.length()
												- row - slide - 1,
												s_minuend.length());
								// The red 1 is drawn at half text size beside the current column
								// to mark the borrow.
								pencil.setTextSize(division_spaces * 3 / 7);
								pencil.setColor(Color.RED);
								mCanvas.drawText("1", division_spaces * column
										+ division_spaces * 2 / 3,
										division_spaces * 2, pencil);
							} else {
								pencil.setColor(Color.BLACK);
								mCanvas.drawText(
										digit1_before - 1 + "",
										division_spaces * (column + 1 - slide),
										division_spaces * 2, pencil);
								s_minuend = s_minuend.substring(0,
										s_minuend.length() - row - slide - 1)
										+ (digit1_before - 1)
										+ s_minuend.substring(s_minuend.length()
												- row - slide,
												s_minuend.length());
								pencil.setTextSize(division_spaces * 3 / 7);
								pencil.setColor(Color.RED);
								mCanvas.drawText("1", division_spaces
										* (column + 1) + division_spaces * 2
										/ 3, division_spaces * 2, pencil);

								done = true;
							}

						} while (!(done));

						// Makes the expected digit below add 10.
						borrow = 1;
						pencil.setColor(Color.BLUE);
						pencil.setTextSize(division_spaces * 6 / 7);
					}
					// Correct digit: it is drawn under the line on row 6 and row moves on; the
					// point row is drawn as "." and skipped, one cell further left. For "3.7" -
					// "1.2": 5 at row 1, the point at row 2, then 2 at row 3.
					if ((digit1 - digit2 + borrow * 10) % 10 == Integer
							.parseInt(s_result)) {

						mCanvas.drawText(s_result, division_spaces * (column + 2),
								division_spaces * 6, pencil);
						row++;
						borrow = 0;
						if (pos_point == row) {
							column--;
							mCanvas.drawText(".", division_spaces * (column + 2),
									division_spaces * 6, pencil);
							row++;
						}

						// Done when row passes the longer operand, row 4 for length 3; the problem
						// counts as solved and finished blocks more input.
						if (borrow == 0
								&& row > Math.max(s_subtrahend.length(),
										s_minuend.length())) {
							finished = true;
							score++;
							counter++;
							mScore.setText(getString(R.string.score) + " " + score
									+ "/" + counter);
							mView.setImageBitmap(mBitmap);
						}
					} else {
						
						// Wrong digit: the toast shows the expected digit and the pair subtracted,
						// e.g. 5 because 12 - 7; the problem counts as missed and a new one
						// starts.
						Toast.makeText(
								this,
								getString(R.string.wrong)
										+ " "
										+ getString(R.string.answer)
										+ " "
										+ ((digit1 - digit2 + borrow * 10) % 10)
										+ getString(R.string.because) + " "
										+ (borrow * 10 + digit1) + " - "
										+ digit2, Toast.LENGTH_SHORT).show();
						
						// Undoes this digit's cell decrement before the reset.
						column++;
						counter++;
						mScore.setText(getString(R.string.score) + " " + score + "/"
								+ counter);
						mView.setImageBitmap(mBitmap);
						start_again(mView);
						
					}

				}
				mView.setImageBitmap(mBitmap);

			} catch (Exception e) {
				// Any exception, including a parse failure or the minuend < subtrahend check, only
				// shows a toast.
				Toast.makeText(this, "Error",Toast.LENGTH_SHORT).show();
			}
		} else {

			// After ten problems digits rise to 4, then decimals rise by one with digits back to 1
			// until decimals reaches 3; the counts then reset and a new problem starts.
			if (digits < 4) {
				digits++;
			} else {
				if (decimals < 3) {
					decimals++;
					digits = 1;
				}
			}
				
			
			score();
			start_again(mView);
		}

	}
	public void help() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage(getString(R.string.instructions));

		alert.show();

	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		boolean out = true;
		// Each table item empties tabla_s before table appends to it; other ids report not
		// handled.
		switch (item.getItemId()) {
		case R.id.uno:
			tabla_s="";
			table(1);
			break;
		case R.id.dos:
			tabla_s="";
			table(2);
			break;
		case R.id.tres:
			tabla_s="";			
			table(3);
			break;
		case R.id.cuatro:
			tabla_s="";			
			table(4);
			break;
		case R.id.cinco:
			tabla_s="";
			table(5);
			break;
		case R.id.seis:
			tabla_s="";
			table(6);
			break;
		case R.id.siete:
			tabla_s="";
			table(7);
			break;
		case R.id.ocho:
			tabla_s="";
			table(8);
			break;
		case R.id.nueve:
			tabla_s="";
			table(9);
			break;	
		default:
			out = false;
			break;
		}
		return out;
	}
	
	/**
	 * Appends ten lines n+i - n = i for i from 0 to 9; for n = 3 they run from 3 - 3 = 0 to 12 - 3
	 * = 9, then shows them in a dialog.
	 */
	private void table(int n){
		
		for (int i=0;i<10;i++){
			tabla_s=tabla_s+(n+i)+"  -  "+n+"  =  "+i+"\n";
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setMessage(tabla_s);

		alert.show();
		
	}

	/** Shows the popup menu of subtraction tables */
	public void tables(View view) {
		PopupMenu popup = new PopupMenu(this, view);
		// Item clicks go to this activity's onMenuItemClick.
		popup.setOnMenuItemClickListener(this);
		popup.inflate(R.menu.tables);
		popup.show();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves both counts so onCreate can restore them after the activity is recreated.
		getPreferences(MODE_PRIVATE).edit().putInt("score", score)
				.putInt("counter", counter).commit();
	}

}
