package com.brivotra.clubapp.models;

import java.util.List;

/**
 * A poll question; filled by Gson. Type "1".."5" picks the input, Tag holds the choices, and the
 * user's answer is kept in Answer.
 */
public class QuestionData {

    String Question, Type, IsRequired, Answer;
    List<Tag> Tag;

    public String getQuestion() {
        return Question;
    }

    public String getType() {
        return Type;
    }

    public String getIsRequired() {
        return IsRequired;
    }

    public List<Tag> getTag() {
        return Tag;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    /**
     * One choice of a question.
     */
    public static class Tag {

        String Answers;

        public String getAnswers() {
            return Answers;
        }
    }
}
