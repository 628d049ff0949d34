package com.cs.csgamesdk.http.response;

public class UserNotifyResponse extends Response {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private Notify redbag;
        private Notify questions;
        private Notify game_notice;
        private Notify card;

        public Notify getRedbag() {
            return redbag;
        }

        public void setRedbag(Notify redbag) {
            this.redbag = redbag;
        }

        public Notify getQuestions() {
            return questions;
        }

        public void setQuestions(Notify questions) {
            this.questions = questions;
        }

        public Notify getGame_notice() {
            return game_notice;
        }

        public void setGame_notice(Notify game_notice) {
            this.game_notice = game_notice;
        }

        public Notify getCard() {
            return card;
        }

        public void setCard(Notify card) {
            this.card = card;
        }
    }

    /**
     * One entry's unread state: red_point_open "1" while unread, and the id that marks it read.
     */
    public static class Notify {

        private String red_point_open;
        private String notify_id;

        public String getRed_point_open() {
            return red_point_open;
        }

        public void setRed_point_open(String red_point_open) {
            this.red_point_open = red_point_open;
        }

        public String getNotify_id() {
            return notify_id;
        }

        public void setNotify_id(String notify_id) {
            this.notify_id = notify_id;
        }
    }
}
