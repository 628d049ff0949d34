/*
 * Reply giving the unread state of four entries, redbag, questions, game_notice and card, each as
 * a Notify. The fields are public and named like the JSON keys, so a parser can fill them by name.
 */
package com.cs.csgamesdk.http.response;

public class UserNotifyResponse extends Response {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Each of these stays null when the reply lacks its key.
         */
        public Notify redbag;
        public Notify questions;
        public Notify game_notice;
        public Notify card;

        public Notify getRedbag() {
            return redbag;
        }

        public Notify getQuestions() {
            return questions;
        }

        public Notify getGame_notice() {
            return game_notice;
        }

        public Notify getCard() {
            return card;
        }
    }

    /**
     * One entry's unread state: red_point_open "1" while unread, and the id that marks it read.
     */
    public static class Notify {

        public String red_point_open;
        public String notify_id;

        public String getRed_point_open() {
            return red_point_open;
        }

        public String getNotify_id() {
            return notify_id;
        }
    }
}
