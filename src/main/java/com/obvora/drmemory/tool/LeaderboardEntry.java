/*
 * One leaderboard row, filled by unpacking a raw score; when it parses, a tag string then
 * overrides win, loss, draw and country.
 */
package com.obvora.drmemory.tool;

public class LeaderboardEntry {
    public int index = -1;
    public int rank;
    public String name = "";
    public int score = 0;
    public long rawScore;
    public int win , lose, draw, country;

    public LeaderboardEntry(){ }
    public String getname(){return name;}
    public void setData(String name, String strData, long s, int r){
        this.name = name;
        rank = r;
        index = -1;
        rawScore = s;
        // Mixed-radix split, lowest digit first: remainder by 237 gives country, then two
        // base-100000 digits give lose and win, and the rest is score.
        country = (int)(s%237); s/=237;
        lose = (int)(s%100000); s/=100000;
        win = (int)(s%100000); s/=100000;
        score = (int)s;
        // Tag form is win-lose-draw-country; a failure midway keeps the fields parsed so far.
        if(strData!=null){
            try {
                String[] tag = strData.split("-");
                win     = Integer.parseInt(tag[0]);
                lose    = Integer.parseInt(tag[1]);
                draw    = Integer.parseInt(tag[2]);
                country = Integer.parseInt(tag[3]);
            }catch(Exception e){
            }
        }

    }

    public void setData(String name){
        this.name = name;
    }
}
