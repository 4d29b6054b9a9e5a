/*
 * Holds one vocabulary entry as plain fields: the word, three meaning and usage pairs, and a date
 * kept as text. The public no-argument constructor and the get/set pair for each field let
 * getValue(Word.class) build an entry by property name. The JSON keys the tests serve (word,
 * meaning1, usage1 … date) match those names, so renaming a getter or setter changes which key
 * fills it.
 */
package com.cyritix.learn_vocabulary.model;

/**
 * One saved word with up to three meanings and usages. WordDatabase fills it through the setters,
 * and the Firebase listener through getValue(Word.class).
 */
public class Word {
    private String word;
    private String meaning1;
    private String usage1;
    private String meaning2;
    private String usage2;
    private String meaning3;
    private String usage3;
    /**
     * Stored exactly as received; nothing here parses or checks it.
     */
    private String date;

    /**
     * Required for filling by property: without it getValue cannot create a Word.
     */
    public Word() {
    }

    /**
     * Arguments follow field order, and nothing is checked. An absent pair is passed as empty
     * strings, as in ("w","m1","u1","","","m3","u3","d"), where the second pair is empty.
     */
    public Word(String word, String meaning1, String usage1, String meaning2, String usage2, String meaning3, String usage3, String date) {
        this.word = word;
        this.meaning1 = meaning1;
        this.usage1 = usage1;
        this.meaning2 = meaning2;
        this.usage2 = usage2;
        this.meaning3 = meaning3;
        this.usage3 = usage3;
        this.date = date;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMeaning1() {
        return meaning1;
    }

    public void setMeaning1(String meaning1) {
        this.meaning1 = meaning1;
    }

    public String getUsage1() {
        return usage1;
    }

    public void setUsage1(String usage1) {
        this.usage1 = usage1;
    }

    public String getMeaning2() {
        return meaning2;
    }

    public void setMeaning2(String meaning2) {
        this.meaning2 = meaning2;
    }

    public String getUsage2() {
        return usage2;
    }

    public void setUsage2(String usage2) {
        this.usage2 = usage2;
    }

    public String getMeaning3() {
        return meaning3;
    }

    public void setMeaning3(String meaning3) {
        this.meaning3 = meaning3;
    }

    public String getUsage3() {
        return usage3;
    }

    public void setUsage3(String usage3) {
        this.usage3 = usage3;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
