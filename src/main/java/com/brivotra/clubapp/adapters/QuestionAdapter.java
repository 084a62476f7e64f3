/*
 * Shows a questionnaire in a RecyclerView, one question_item row per QuestionData, and writes each
 * answer straight back into that QuestionData through listeners, so the list itself holds the
 * current answers. The type string picks the input: "1" free text, "2" rating bar, "3" a Yes/No
 * radio pair, "4" one radio button per option in the tag list, "5" a number field; the other
 * inputs are hidden. Saved answers are put back into the widgets on bind. Each position has its
 * own view type, so a holder is reused only for the same question.
 */
package com.brivotra.clubapp.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.QuestionData;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.MyViewHolder> {

    private List<QuestionData> questionDataList;
    /**
     * Used to create the option RadioButtons for type "4" questions.
     */
    private Context mContext;
    public static final String TAG = "Question Adapter";
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView question;
        EditText number,text;
        RadioGroup radioGroup;
        RadioButton true_button,false_button;
        RatingBar rating;
        RadioGroup radioGroupLinear;

        public MyViewHolder(View view) {
            super(view);
            question = (TextView) view.findViewById(R.id.question);
            number = (EditText) view.findViewById(R.id.number);
            text = (EditText) view.findViewById(R.id.text);
            radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
            true_button = (RadioButton) view.findViewById(R.id.true_radio);
            false_button = (RadioButton) view.findViewById(R.id.false_radio);
            rating = (RatingBar) view.findViewById(R.id.rating);
            radioGroupLinear = (RadioGroup) view.findViewById(R.id.radioGroupLinear);
        }
    }


    public QuestionAdapter(Context context, List<QuestionData> questionDataList) {
        this.mContext = context;
        this.questionDataList = questionDataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // current is final so every listener below writes into this question even after binding
        // ends.
        final QuestionData current = questionDataList.get(holder.getAdapterPosition());

        // Logs each option's text together with the question and the saved answer; a null tag list
        // skips the logging.
        if(current.getTag()!=null) {
            for(int i=0;i<current.getTag().size();i++){
                Log.e(TAG, "\nQuestion -->" + current.getQuestion() + "\n" + current.getTag().get(i).getAnswers() + "\nAnswers-->" + current.getAnswer());
            }
        }
        // isRequired "1" marks the question with a trailing asterisk. Numbering is position+1, so
        // position 0 shows as "1) " followed by the question text.
        if(current.getIsRequired().equals("1")){
            SpannableString s = new SpannableString(current.getQuestion()+"*");
            s.setSpan(new SuperscriptSpan(), current.getQuestion().length(), current.getQuestion().length()+1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.question.setText(android.text.TextUtils.concat(position+1 +") ", s));
        }
        else
            holder.question.setText(position+1 +") "+current.getQuestion());

        switch (current.getType()){
            // Type "1" shows only the text field and prefills it with any saved answer.
            case "1" : holder.text.setVisibility(View.VISIBLE);
                holder.rating.setVisibility(View.GONE);
                holder.radioGroup.setVisibility(View.GONE);
                holder.radioGroupLinear.setVisibility(View.GONE);
                if(current.getAnswer()!=null) {
                    Log.e(TAG, position+"  -  "+current.getAnswer());
                    holder.text.setText(current.getAnswer());
                }
                    holder.number.setVisibility(View.GONE);
                break;
            case "2" : holder.rating.setVisibility(View.VISIBLE);
                // Rating answers are stored as float strings (3.5 stars is "3.5") and parsed back
                // here; a non-numeric answer makes Float.parseFloat throw NumberFormatException.
                if(current.getAnswer()!=null)
                    holder.rating.setRating(Float.parseFloat(current.getAnswer()));
                holder.text.setVisibility(View.GONE);
                holder.radioGroup.setVisibility(View.GONE);
                holder.radioGroupLinear.setVisibility(View.GONE);
                holder.number.setVisibility(View.GONE);
                break;
            case "3" : holder.radioGroup.setVisibility(View.VISIBLE);
                    // Any saved answer other than exactly "Yes" checks the false button.
                    if(current.getAnswer()!=null){
                        if(current.getAnswer().equals("Yes"))
                            holder.true_button.setChecked(true);
                        else
                            holder.false_button.setChecked(true);
                    }
                        holder.text.setVisibility(View.GONE);
                holder.rating.setVisibility(View.GONE);
                holder.radioGroupLinear.setVisibility(View.GONE);
                holder.number.setVisibility(View.GONE);
                break;
            case "4" : holder.radioGroup.setVisibility(View.GONE);
                holder.text.setVisibility(View.GONE);
                holder.rating.setVisibility(View.GONE);
                holder.number.setVisibility(View.GONE);
                holder.radioGroupLinear.setVisibility(View.VISIBLE);
                // Old option buttons are removed first, because a holder for this position may
                // still hold them from an earlier bind.
                if(current.getTag().size()>0){
                    holder.radioGroupLinear.removeAllViews();
                    holder.radioGroupLinear.setVisibility(View.VISIBLE);
                    // Button ids are 1-based so the checked id doubles as the stored answer
                    for(int j=0;j<current.getTag().size();j++){
                        RadioButton et = new RadioButton(mContext);
                        et.setId(j+1);
                        et.setText(current.getTag().get(j).getAnswers());
                        holder.radioGroupLinear.addView(et);
                    }

                    // A saved answer of "2" checks child index 1, the second option; the answer
                    // must be a whole number from 1 to the option count, or the parse or the child
                    // lookup fails.
                    if(current.getAnswer()!=null) {
                        Log.e(TAG, "Question No-->" + current.getQuestion()+"|"+current.getAnswer());
                        ((RadioButton) holder.radioGroupLinear.getChildAt(Integer.parseInt(current.getAnswer())-1)).setChecked(true);
                    }
                }
                else {
                    // With no options, the question text for the row is hidden as well.
                    holder.radioGroupLinear.setVisibility(View.GONE);
                    holder.question.setVisibility(View.GONE);
                }

                break;
            // Type "5" shows the number field prefilled. A type not listed here changes no
            // visibility and leaves the views as they were inflated or last bound.
            case "5" : holder.number.setVisibility(View.VISIBLE);
                if(current.getAnswer()!=null)
                holder.number.setText(current.getAnswer());
                holder.radioGroup.setVisibility(View.GONE);
                holder.text.setVisibility(View.GONE);
                holder.rating.setVisibility(View.GONE);
                holder.radioGroupLinear.setVisibility(View.GONE);
                break;
        }
        holder.radioGroupLinear.setTag(position);
        holder.radioGroup.setTag(position);
        // Listeners are attached after the widgets are filled, so the saved values set above are
        // not reported through this bind's listeners.
        holder.rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Four stars are stored as "4.0", the form that Float.parseFloat reads back on the
                // next bind.
                current.setAnswer(String.valueOf(rating));
            }
        });

        holder.true_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the button that becomes checked writes, so the other button being unchecked
                // does not overwrite the answer.
                if(isChecked)
                    current.setAnswer("Yes");
            }
        });

        holder.false_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    current.setAnswer("No");
            }
        });

        holder.number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Number answers keep the raw field text, including an empty string when the field
                // is cleared.
                current.setAnswer(s.toString());
            }
        });

        holder.text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text answers update on every edit, so the model always has the field's latest
                // contents.
                current.setAnswer(s.toString());
            }
        });


        holder.radioGroupLinear.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checked ids are the 1-based option numbers, so choosing the third option stores
                // "3".
                current.setAnswer(group.getCheckedRadioButtonId()+"");
                if(current.getAnswer()!=null) {
                    Log.e(TAG, "Question No-->" + current.getQuestion()+"|"+current.getAnswer());
                    ((RadioButton) holder.radioGroupLinear.getChildAt(Integer.parseInt(current.getAnswer())-1)).setChecked(true);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return questionDataList.size();
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position and one question's widgets and listeners never show under
     * another.
     */
    @Override
    public int getItemViewType(int position){
        return position;
    }
}
