/*
 * Runs a column-subtraction drill in an Android activity. It generates random decimal operand
 * pairs, draws them on a bitmap-backed canvas, and has the learner enter the difference one digit
 * at a time, right to left, through the calculate_0 to calculate_9 handlers. Every press goes
 * through calculate. On the first call of a problem it builds and draws the problem; afterwards it
 * checks one digit, performing and drawing any borrow by rewriting the minuend string. Fields such
 * as row, column, borrow, initial and finished carry the state between presses, and start_again
 * resets them and immediately builds a new problem. Once ten problems are counted, the next call
 * raises the difficulty, resets the tallies and offers an interstitial ad; the tallies persist in
 * preferences across pauses.
 */
package eu.calritor.subtraction;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class Old extends ActionBarActivity implements View.OnTouchListener {
    private ImageView mView;
    private TextView mScore;
    private TextView mMessage;
    private EditText mMinuend;
    private EditText mSubtrahend;
    private Bitmap mBitmap;
    private Paint pencil;
    private Canvas mCanvas;
    private int width;
    private int height;
    /**
     * Problems attempted in the current round of ten, right or wrong; stored with score in
     * onPause.
     */
    private int counter = 0;
    private int score = 0;
    private Random random = new Random();
    /**
     * 1 after a loan to the current digit, 0 otherwise; cleared after each correct digit.
     */
    private int borrow = 0;
    /**
     * True when the next calculate call must build a new problem instead of checking a digit.
     */
    private boolean initial = true;
    private int carry = 0;
    /**
     * Horizontal offset in cells for drawing the operands: -2 when they contain a point, 0
     * otherwise.
     */
    private int slide = 0;
    /**
     * 1-based position of the point in the minuend counted from the right, or -1 when there is
     * none.
     */
    private int pos_point = -1;
    private int decimals = 1;
    /**
     * Set when the last digit of a problem is correct; calculate then ignores presses.
     */
    private boolean finished = false;
    private int digits = 1;
    private boolean carries = true;
    private int screenSize;
    /**
     * Width and height of one grid cell in pixels, the unit for every drawing coordinate.
     */
    private int division_spaces;
    private double minuend;
    private double subtrahend;
    /**
     * Grid column used to place result digits; each digit is drawn at column + 2 after column has
     * been decremented for it.
     */
    private int column;
    /**
     * 1-based character position, from the right, of the operand strings currently being solved.
     */
    private int row;
    /**
     * Minuend as text; borrows rewrite its digits in place so that later columns read the reduced
     * values.
     */
    private String s_minuend;
    private String s_subtrahend;
    /**
     * Digit entered by the last button press, set by the calculate_N handlers.
     */
    private String s_result;
    private int length_minuend;
    private int length_subtrahend;
    private int length_sum1;
    private int digit1;
    private int digit2;
    private int digit1_before;
    private int score_p4;
    private int point1;
    private int point2;
    // AD
    private InterstitialAd interstitial;

    /**
     * método principal para calcular la siguiente cuenta
     *
     * @param v la siguiente cifra ya queda guardada
     */
    public void calculate(View v) {
        // Ten problems form a round; once counter reaches 10, the else branch at the end raises
        // the difficulty and starts a new round instead of handling the press.
        if (counter < 10) {
            try {
                // A finished problem takes no more digits until start_again clears it.
                if (finished) {
                    return;
                }
                // On the first call of a problem the digit in s_result is ignored; the call only
                // generates, validates and draws the operands.
                if (initial) {
                    // no hago nada solo preparo un nuevo test
                    prepare_test();
                    // Prepends a zero when the string starts with a point, so ".5" becomes "0.5"
                    // and counting columns from the right still finds an integer digit.
                    if (s_minuend.indexOf(".") == 0) {
                        s_minuend = "0" + s_minuend;
                    }
                    if (s_subtrahend.indexOf(".") == 0) {
                        s_subtrahend = "0" + s_subtrahend;
                    }
                    minuend = Double.parseDouble(s_minuend);
                    subtrahend = Double.parseDouble(s_subtrahend);
                    // A minuend smaller than the subtrahend throws into the catch below, which
                    // shows "Error"; initial is still true then, so the next press draws a fresh
                    // pair.
                    if (minuend < subtrahend) {
                        throw new Exception();
                    }
                    row = 1;
                    // These lengths come from the parsed doubles rather than the strings, and they
                    // right-align the operands when drawn.
                    length_minuend = ("" + minuend).length();
                    length_subtrahend = ("" + subtrahend).length();
                    point1 = s_minuend.indexOf(".");
                    point2 = s_subtrahend.indexOf(".");
                    // Both operands must have the same number of characters after the point,
                    // unless neither has a point (both indexOf results are -1, summing to -2).
                    // "4.75" and "2.3" give 2 and 1 and are rejected, while "4.7" and "2.3" pass.
                    if ((s_minuend.length() - point1 != s_subtrahend.length()
                            - point2)
                            && (point1 + point2 != -2)) {
                        Toast.makeText(this, "Error: dec", Toast.LENGTH_SHORT)
                                .show();
                        // Returning here leaves initial true, so the next digit press generates
                        // another pair.
                        return;
                    }
                    // For "10.1", pos_point is 4 - 2 = 2, so row 2 is the point. A slide of -2
                    // shifts the drawn operands left so that their last character lands at column
                    // + 1, above the first result digit.
                    if (point1 > -1) {
                        slide = -2;
                        pos_point = s_minuend.length() - point1;
                    }
                    // column starts two cells right of the widest operand and is decremented
                    // before each result digit is checked.
                    column = Math.max(length_minuend, length_subtrahend) + 2;
                    // Cell size is the width divided among the widest operand plus six spare
                    // cells, e.g. 1080 / (4 + 6) = 108 for "10.1".
                    division_spaces = width / (Math.max(length_minuend, length_subtrahend) + 6);
                    // coord 0,0 is the top-left corner
                    pencil.setStrokeWidth((division_spaces * 10) / 150);
                    pencil.setStyle(Style.FILL_AND_STROKE);
                    // Integer arithmetic scales the pen to the cell: a 108 px cell gives stroke
                    // 1080 / 150 = 7 and text size 648 / 7 = 92.
                    pencil.setTextSize((division_spaces * 6) / 7);
                    // Cleared before drawing so that later presses take the digit-checking branch.
                    initial = false;
                    make_string_subtract_initial();
                    mView.setImageBitmap(mBitmap);
                } else {
                    // Only one digit per press is accepted; longer input is refused with a toast
                    // and changes no state.
                    if (s_result.length() != 1) {
                        Toast.makeText(this, "one_digit_each_time",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Moves one cell left for this digit before the operand characters at position
                    // row are read.
                    column--;
                    // extraemos los digitos que toquen
                    digit1 = Integer.parseInt(("000000000" + s_minuend)
                            .substring(s_minuend.length() - row + 9,
                                    s_minuend.length() - row + 10));
                    // Nine leading zeros let positions past the left end of a shorter operand read
                    // as 0. For "2.5" at row 3 the index is 3 - 3 + 9 = 9 in "0000000002.5",
                    // giving "2", and row 4 gives index 8, a "0".
                    digit2 = Integer.parseInt(("000000000" + s_subtrahend)
                            .substring(s_subtrahend.length() - row + 9,
                                    s_subtrahend.length() - row + 10));
                    // ahora se pregunta por el borrow
                    // SIEMPRE
                    if (digit1 - digit2 + borrow * 10 < 0) {

                        // pedimos todos los prestamos seguidos
                        boolean done = false;
                        // This local shadows the drawing-offset field and counts how far left of
                        // the current character the loan search has moved. borrow is cleared after
                        // each correct digit and by start_again, so the test above in effect
                        // compares digit1 with digit2.
                        int slide = 0;
                        // Walks left until it finds a non-zero minuend digit to lend, turning each
                        // zero passed into 9. In 10.1 - 2.5 the 0 becomes 9 and the leading 1
                        // becomes 0, leaving s_minuend "09.1".
                        do {
                            // si la cifra antes es el punto
                            if (pos_point == row + 1 + slide) {
                                // When the left neighbour is the point, the digit two places left
                                // is read instead and slide steps past the point.
                                digit1_before = Integer.parseInt(("000000000" + s_minuend)
                                        .substring(s_minuend.length() - row + 7 - slide,
                                                s_minuend.length() - row + 8 - slide));
                                slide++;
                            } else {
                                digit1_before = Integer.parseInt(("000000000" + s_minuend)
                                        .substring(s_minuend.length() - row + 8 - slide,
                                                s_minuend.length() - row + 9 - slide));
                            }

                            // guardo a ver si es cero
                            if (digit1_before == 0) {
                                pencil.setColor(Color.BLACK);
                                if (pos_point == row + 1 + slide) {
                                    // coincide con el punto

                                    mCanvas.drawText(
                                            "9",
                                            division_spaces
                                                    * (column - slide),
                                            division_spaces * 2, pencil);
                                    s_minuend = s_minuend.substring(0,
                                            s_minuend.length() - row - 2
                                                    - slide)
                                            + "9"
                                            + s_minuend
                                            .substring(
                                                    s_minuend.length()
                                                            - row
                                                            - slide
                                                            - 1,
                                                    s_minuend.length());

                                } else {
                                    // A zero lender becomes 9, drawn in black above its minuend
                                    // digit at y = 2 cells. It is also written into s_minuend at
                                    // the same position, so digit1 already includes the loan when
                                    // that column is solved later.
                                    mCanvas.drawText(
                                            "9",
                                            division_spaces
                                                    * (column + 1 - slide),
                                            division_spaces * 2, pencil);
                                    s_minuend = s_minuend.substring(0,
                                            s_minuend.length() - row - 1
                                                    - slide)
                                            + "9"
                                            + s_minuend
                                            .substring(
                                                    s_minuend.length()
                                                            - row
                                                            - slide,
                                                    s_minuend.length());
                                }
                                // Back to blue for the minuend colour; slide then moves the search
                                // one more place left.
                                pencil.setColor(Color.BLUE);
                                slide++;
                            } else {
                                // si detecta la primera decimal
                                if (pos_point == row + 1 + slide) {
                                    done = true;
                                    pencil.setColor(Color.BLACK);
                                    mCanvas.drawText(
                                            "" + (digit1_before - 1), division_spaces
                                                    * (column - slide),
                                            division_spaces * 2, pencil);

                                    s_minuend = s_minuend.substring(0,
                                            s_minuend.length() - row - 2
                                                    - slide)
                                            + (digit1_before - 1)
                                            + s_minuend
                                            .substring(
                                                    s_minuend.length()
                                                            - row
                                                            - slide
                                                            - 1,
                                                    s_minuend.length());
                                    // warning: lo mete en posicion de decenas
                                    pencil.setTextSize((3 * division_spaces) / 7);
                                    pencil.setColor(Color.RED);
                                    mCanvas.drawText("1",
                                            division_spaces * column
                                                    + (division_spaces) * 2
                                                    / 3,
                                            division_spaces * 2, pencil);
                                } else {
                                    // si en la primera i entera no es cero

                                    pencil.setColor(Color.BLACK);
                                    // The first non-zero lender loses one and is shown
                                    // decremented; the loop ends with this lender.
                                    mCanvas.drawText(
                                            "" + (digit1_before - 1), division_spaces
                                                    * (column + 1 - slide),
                                            division_spaces * 2, pencil);
                                    s_minuend = s_minuend.substring(0,
                                            s_minuend.length() - row - slide
                                                    - 1)
                                            + (digit1_before - 1)
                                            + s_minuend
                                            .substring(
                                                    s_minuend.length()
                                                            - row
                                                            - slide,
                                                    s_minuend.length());
                                    // warning: lo mete en posicion de decenas
                                    pencil.setTextSize((3 * division_spaces) / 7);
                                    // A half-size red 1 is drawn just left of the current digit's
                                    // cell to mark the ten lent to it; pen colour and size are
                                    // restored after the loop.
                                    pencil.setColor(Color.RED);
                                    mCanvas.drawText("1",
                                            (division_spaces * (column + 1))
                                                    + (division_spaces) * 2
                                                    / 3,
                                            division_spaces * 2, pencil);

                                    done = true;
                                }
                            }
                        } while (!done);
                        // Marks that ten was lent to the current digit, so the expected answer
                        // below uses digit1 + 10.
                        borrow = 1;
                        // establecemos el color del minuendo
                        pencil.setColor(Color.BLUE);
                        // restauramos el tamaño del texto
                        pencil.setTextSize((division_spaces * 6) / 7);
                    }

                    // Expected digit is (digit1 - digit2 + 10 * borrow) mod 10, so 1 - 5 with a
                    // borrow gives (1 - 5 + 10) % 10 = 6.
                    if ((digit1 - digit2 + borrow * 10) % 10 == Integer
                            .parseInt(s_result)) {

                        // A correct digit is drawn on the result line, six cells down, under the
                        // operand column being solved.
                        mCanvas.drawText(s_result, (column + 2)
                                        * division_spaces, 6 * division_spaces,
                                pencil);

                        row++;
                        // The loan is already folded into s_minuend, so borrow is cleared for the
                        // next column.
                        borrow = 0;
                        // en la posicion del punto
                        if (pos_point == row) {
                            // When the next position is the point, it is drawn in the result and
                            // skipped, so the learner never types it; in "10.1" row becomes 2,
                            // equal to pos_point, and moves on to 3.
                            column--;
                            mCanvas.drawText(".", (column + 2)
                                            * division_spaces, 6 * division_spaces,
                                    pencil);
                            row++;
                        }

                        // el test ha acabado
                        if (borrow == 0
                                && row > Math.max(s_subtrahend.length(),
                                s_minuend.length())) {
                            // The problem ends once row passes the longer operand string, so the
                            // learner also enters digits where only the minuend has characters,
                            // such as the 0 of "09.1" facing nothing in "2.5".
                            finished = true;
                            // muestro el marcador
                            score++;
                            // counter counts every attempted problem and score only the solved
                            // ones; a wrong digit below adds to counter alone.
                            counter++;
                            mScore.setText(getString(R.string.score) + " " + score + "/" + counter);
                            mView.setImageBitmap(mBitmap);
                        }

                    } else {
                        // si la respuesta no es correcta notifico el fallo
                        Toast.makeText(
                                this,
                                getString(R.string.wrong) + " " + getString(R.string.answer) + " "
                                        + ((digit1 - digit2 + borrow * 10) % 10)
                                        + getString(R.string.because) + " "
                                        + (borrow * 10 + digit1) + " - "
                                        + digit2, Toast.LENGTH_SHORT).show();
                        // Undoes the decrement made for this digit before the reset.
                        column++;
                        counter++;
                        mScore.setText(getString(R.string.score) + " " + score + "/" + counter);
                        // empiezo de nuevo el mismo test
                        // reseteamos algunos valores
                        mView.setImageBitmap(mBitmap);
                        // start_again sets initial and calls calculate, which runs prepare_test,
                        // so after a wrong digit a new random pair replaces the current one.
                        start_again(mView);
                    }

                }
                mView.setImageBitmap(mBitmap);
            } catch (Exception e) {
                // Any exception above, including the explicit one for minuend < subtrahend or a
                // failed parse, ends the press with this toast; the fields keep whatever values
                // they had reached.
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            }
        } else {
            // After a full round, digits grows up to 4; beyond that, decimals grows up to 3 and
            // digits drops back to 1, so 4 digits with 1 decimal becomes 1 digit with 2 decimals.
            if (digits < 4) {
                digits++;
            } else {
                if (decimals < 3) {
                    decimals++;
                    digits = 1;
                }
            }
            // score() sets counter to 0, so the calculate call inside start_again takes the normal
            // branch and builds the first problem of the new round.
            score();
            start_again(mView);

        }
    }

    /**
     * Aqui va lo que hay que hacer cuando se acaban los 10 tests, no confundir
     * con el OK
     */
    private void score() {
        // Shows an interstitial only if one has loaded, then zeroes both tallies; called at the
        // end of a round and from the score menu item.
        displayInterstitial();
        counter = 0;
        score = 0;
        mScore.setText(getString(R.string.score) + " " + score + "/" + counter);
        mView.setImageBitmap(mBitmap);
    }

    /**
     * crea mBitmap, pencil, mView
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // cojemos la altura anchura
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Height is the shorter side, or three quarters of it in landscape, and width is 4/3 of
        // height: a 1920 by 1080 landscape screen gives 810 high and 1080 wide, and a portrait
        // 1080 by 1920 gives 1080 high and 1440 wide.
        if (size.x > size.y) {
            // si landscape
            height = Math.min(size.x, size.y) * 3 / 4;
        } else {
            // si no lo es
            height = Math.min(size.x, size.y);
        }
        width = height * 4 / 3;
        // creamos todos los utiles
        mBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        // start_again repaints this same opaque background to clear a finished problem.
        mCanvas.drawColor(0xFFDDFF00);
        pencil = new Paint();

        pencil.setColor(Color.BLUE);
        pencil.setStyle(Style.FILL_AND_STROKE);

        // BUTTONS, TEXTVIEWS,...
        mView = (ImageView) findViewById(R.id.imageView);
        // Score and count saved in onPause are restored, so a round survives the activity being
        // recreated.
        SharedPreferences pref = getPreferences(MODE_PRIVATE);
        score = pref.getInt("score", 0);
        counter = pref.getInt("counter", 0);
        mScore = (TextView) findViewById(R.id.score);
        mScore.setText(getString(R.string.score) + " " + score + "/" + counter);

        // Draws the first problem at once. This runs before interstitial is assigned, so if a
        // restored counter is 10 and score() runs here, displayInterstitial finds a null field and
        // skips the ad.
        calculate(mView);
        // AD
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);
        // A shown interstitial is spent, so a new one is requested when it closes.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitial.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // commit writes the preferences synchronously on this thread.
        getPreferences(MODE_PRIVATE).edit().putInt("score", score)
                .putInt("counter", counter).commit();
    }

    public void displayInterstitial() {
        // The ad is shown only once it has finished loading; otherwise nothing happens and no new
        // load is requested here.
        if (interstitial != null) {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the instructions item reports the event as handled itself; the digits, decimals and
        // score items run their action and then return the superclass result.
        boolean out = false;
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_instructions) {
            out = true;
            help();
        } else {
            if (id == R.id.action_digits) {
                digits();
            }
            if (id == R.id.action_decimals) {
                decimals();
            }
            if (id == R.id.action_score) {
                score();
            }
            out = super.onOptionsItemSelected(item);
        }

        return out;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves touch events unconsumed.
        return false;
    }

    public void prepare_test() {
        // Draws an integer below 10^(digits + decimals) and scales it down, so with 1 digit and 1
        // decimal, 47 becomes 4.7. A last digit of 0 is bumped by one (40 gives 4.1, 0 gives 0.1),
        // so the minuend is never zero.
        minuend = random.nextInt((int) Math.pow(10, digits + decimals));
        if (minuend % 10 == 0) {
            minuend += 1;
            minuend /= Math.pow(10, decimals);
        } else {
            minuend /= Math.pow(10, decimals);
        }

        // The subtrahend is drawn below the minuend's scaled integer, e.g. below 47 for 4.7, and
        // gets the same last-digit bump.
        subtrahend = random.nextInt((int)(minuend * Math.pow(10, decimals)));
        if (subtrahend % 10 == 0) {
            subtrahend += 1;
            subtrahend /= Math.pow(10, decimals);
        } else {
            subtrahend /= Math.pow(10, decimals);
        }
        // Strings come from Double.toString, so they contain a point even when decimals is 0, e.g.
        // 41.0.
        s_minuend = "" + minuend;
        s_subtrahend = "" + subtrahend;
        initial = true;
        mScore.setText(getString(R.string.score) + " " + score + "/" + counter);
        carry = 0;
        mView.setImageBitmap(mBitmap);
    }

    public void make_string_subtract_initial() {
        // Layout in cell units: title on row 1, borrow marks on row 2, minuend on row 3,
        // subtrahend and minus sign on row 4, the rule on row 5, and result digits drawn by
        // calculate on row 6.
        mCanvas.drawText(getString(R.string.app_name), (column + 1 - Math
                        .max(s_subtrahend.length(), s_minuend.length()))
                        * division_spaces,
                division_spaces, pencil);
        for (int i = 0; i < s_minuend.length(); i++) {
            // Each character, point included, gets its own cell. With slide -2 the last character
            // lands at column + 1, so column 6 and length 4 place characters in cells 4 to 7.
            mCanvas.drawText(s_minuend.substring(i, i + 1),
                    (column - length_minuend + 4 + i + slide) * division_spaces,
                    3 * division_spaces, pencil);
        }
        for (int i = 0; i < s_subtrahend.length(); i++) {
            mCanvas.drawText(s_subtrahend.substring(i, i + 1),
                    (column - length_subtrahend + 4 + i + slide)
                            * division_spaces, 4 * division_spaces, pencil);
        }
        mCanvas.drawText("-", (column - Math.max(s_subtrahend.length(),
                s_minuend.length()))
                * division_spaces, 4 * division_spaces, pencil);
        // The rule runs from one cell right of the minus sign to column + 2, just past the last
        // operand character.
        mCanvas.drawLine(
                (column + 1 - Math.max(s_subtrahend.length(),
                        s_minuend.length()))
                        * division_spaces,
                5 * division_spaces,
                (column + 2) * division_spaces,
                5 * division_spaces, pencil);
    }

    /**
     * Each digit button stores its digit in s_result and hands over to calculate, which reads the
     * digit only after the problem has been set up.
     */
    public void calculate_0(View v) {
        s_result = "0";
        calculate(v);
    }

    public void calculate_1(View v) {
        s_result = "1";
        calculate(v);
    }

    public void calculate_2(View v) {
        s_result = "2";
        calculate(v);
    }

    public void calculate_3(View v) {
        s_result = "3";
        calculate(v);
    }

    public void calculate_4(View v) {
        s_result = "4";
        calculate(v);
    }

    public void calculate_5(View v) {
        s_result = "5";
        calculate(v);
    }

    public void calculate_6(View v) {
        s_result = "6";
        calculate(v);
    }

    public void calculate_7(View v) {
        s_result = "7";
        calculate(v);
    }

    public void calculate_8(View v) {
        s_result = "8";
        calculate(v);
    }

    public void calculate_9(View v) {
        s_result = "9";
        calculate(v);
    }

    public void start_again(View v) {

        // reseteamos algunos valores
        mCanvas.drawColor(0xFFDDFF00);
        carry = 0;
        borrow = 0;
        slide = 0;
        pos_point = -1;
        // pos_point -1 and slide 0 are the no-point values; setup sets them again only when the
        // new operands contain a point.
        column = 0;
        row = 0;
        finished = false;
        // empiezo de nuevo el mismo test
        initial = true;
        // Because initial is true, this call generates, validates and draws a new problem on the
        // cleared canvas, unless a round of ten is already complete.
        calculate(mView);
    }

    // cambiar el numero de cifras
    private void digits() {
        digits++;
        // Cycles digits through 1 to 4: 3 becomes 4 % 4 = 0, which is mapped to 4, and 4 becomes 5
        // % 4 = 1; the value applies from the next generated problem.
        digits = digits % 4;
        if (digits == 0) {
            digits = 4;
        }
        Toast.makeText(this,
                "" + digits + " " + getString(R.string.digits_and) + " " + decimals + " "
                        + getString(R.string.decimal), Toast.LENGTH_SHORT).show();
    }

    private void decimals() {
        decimals++;
        // Cycles decimals through 0, 1 and 2; a value of 3 reached by round progression becomes 4
        // % 3 = 1. The change takes effect at the next prepare_test.
        decimals = decimals % 3;
        Toast.makeText(this, "" + decimals + " " + getString(R.string.decimal), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * help (button)
     */
    public void help() {
        // Shows the instructions string in a plain dialog without buttons.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(getString(R.string.instructions));
        alert.show();
    }
}
