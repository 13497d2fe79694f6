/*
 * Lets the user pick a count from 2 to 8 with seven tappable text labels and highlights the chosen
 * one. Inflating the layout in init() wires every label to one shared click listener. That
 * listener maps the tapped label's ID to a count, stores it in num and passes it to the outside
 * listener. Highlighting is a separate step: setTextSelect() recolours the labels from num, and
 * setNum() runs it after storing a value. A tap therefore changes num without changing any
 * colours.
 */
package com.vallatec.lianyin.activity.home.room.room.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallatec.lianyin.R;

/**
 * Seven labels map to counts in a fixed order: chose_number_2 and chose_number_3 give 2 and 3, and
 * chose1 through chose5 give 4 through 8.
 */
public class GrabstoolSelectedNumView extends ConstraintLayout {
    private TextView choseNumber2, choseNumber3;
    private TextView chose1, chose2, chose3, chose4, chose5;
    /**
     * May be null, in which case a tap only updates num.
     */
    private OnItemClickListener onItemClickListener;

    public GrabstoolSelectedNumView(Context context) {
        this(context, null);
    }

    public GrabstoolSelectedNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the layout is inflated and wired whether the view is
     * built in code or from XML.
     */
    public GrabstoolSelectedNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void init(Context context) {
        // The layout is attached to this view, so the findViewById calls below search the inflated
        // children. Any missing ID would make the following setOnClickListener calls throw.
        LayoutInflater.from(context).inflate(R.layout.room_grabstool_selected_num, this, true);
        choseNumber2 = findViewById(R.id.chose_number_2);
        choseNumber3 = findViewById(R.id.chose_number_3);
        choseNumber2.setOnClickListener(countOnClickListener);
        choseNumber3.setOnClickListener(countOnClickListener);

        chose1 = findViewById(R.id.chose1);
        chose2 = findViewById(R.id.chose2);
        chose3 = findViewById(R.id.chose3);
        chose4 = findViewById(R.id.chose4);
        chose5 = findViewById(R.id.chose5);
        chose1.setOnClickListener(countOnClickListener);
        chose2.setOnClickListener(countOnClickListener);
        chose3.setOnClickListener(countOnClickListener);
        chose4.setOnClickListener(countOnClickListener);
        chose5.setOnClickListener(countOnClickListener);
    }

    /**
     * Defaults to 6, which is the chose3 label. No label is highlighted until setNum() or
     * setTextSelect() is called.
     */
    private int num = 6;

    /**
     * Stores the value first because setTextSelect() reads num to decide which label to highlight.
     */
    public void setNum(int num) {
        this.num = num;
        setTextSelect();
    }

    public int getNum() {
        return this.num;
    }

    /**
     * Shared by all seven labels; the tapped view's ID is the only thing that tells them apart.
     */
    private View.OnClickListener countOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // An ID not listed here leaves num unchanged, and the listener is then told the
            // previous value again.
            switch (view.getId()) {
                case R.id.chose_number_2:
                    num = 2;
                    break;
                case R.id.chose_number_3:
                    num = 3;
                    break;
                case R.id.chose1:
                    num = 4;
                    break;
                case R.id.chose2:
                    num = 5;
                    break;
                case R.id.chose3:
                    num = 6;
                    break;
                case R.id.chose4:
                    num = 7;
                    break;
                case R.id.chose5:
                    num = 8;
                    break;
            }
            // Reports the value after the switch, so the listener always receives the current num,
            // including when the ID did not match.
            if (onItemClickListener != null) {
                onItemClickListener.selectNum(num);
            }

        }
    };

    /**
     * Works in two passes: it first resets every label to the normal text colour, then recolours
     * at most one. This keeps an earlier highlight from staying after num changes, for example
     * from 3 to 5.
     */
    public void setTextSelect() {
        choseNumber2.setTextColor(getResources().getColor(R.color.color_text_color));
        choseNumber3.setTextColor(getResources().getColor(R.color.color_text_color));

        chose1.setTextColor(getResources().getColor(R.color.color_text_color));
        chose2.setTextColor(getResources().getColor(R.color.color_text_color));
        chose3.setTextColor(getResources().getColor(R.color.color_text_color));
        chose4.setTextColor(getResources().getColor(R.color.color_text_color));
        chose5.setTextColor(getResources().getColor(R.color.color_text_color));

        // A num outside 2 to 8, such as 0 or 9, matches no case and leaves every label in the
        // normal colour.
        switch (num) {
            case 2:
                choseNumber2.setTextColor(getResources().getColor(R.color.color_FF4D62));
                break;
            case 3:
                choseNumber3.setTextColor(getResources().getColor(R.color.color_FF4D62));
                break;
            case 4:
                chose1.setTextColor(getResources().getColor(R.color.color_FF4D62));
                break;
            case 5:
                chose2.setTextColor(getResources().getColor(R.color.color_FF4D62));
                break;
            case 6:
                chose3.setTextColor(getResources().getColor(R.color.color_FF4D62));
                break;
            case 7:
                chose4.setTextColor(getResources().getColor(R.color.color_FF4D62));
                break;
            case 8:
                chose5.setTextColor(getResources().getColor(R.color.color_FF4D62));
                break;
        }
    }

    public interface OnItemClickListener {
        void selectNum(int num);
    }
}
