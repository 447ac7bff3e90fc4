/*
 * Carries one calendar entry: subject, content, planned and actual time used, state, progress,
 * type, the employee's score and remark, and the supervisor's score and remark, plus an isShow
 * display flag. Each field except isShow has a public key constant of the same spelling, and state
 * and type are held only as display names.
 */
package com.garterex.oa.model;

/**
 * 
 * 下属与我的日历
 */
public class MySuboridCalendar {

    public static final String ID = "id";     //日程ID
    public static final String SUBJECT = "subject";   //日程主题
    public static final String CONTENT = "content";   //日程内容
    public static final String PLANNEDTIMEUSED = "plannedTimeUsed"; //计划耗时
    public static final String STATENAME = "stateName";    //日程状态
    public static final String PROGRESS = "progress";  //日程进度
    public static final String ACTUALTIMEUSED = "actualTimeUsed";  //实际耗时
    public static final String TYPENAME = "typeName"; //日程类型名字
    public static final String SCORE = "score";  //员工分数
    public static final String REMARK = "remark";  //备注
    public static final String SUPERSCORE = "superScore"; //主管分数
    public static final String SUPERREMARK = "superRemark";  //主管评论

    /**
     * Boxed Long, so an entry built with the no-arg constructor has a null id, unlike the int
     * fields, which start at 0.
     */
    private Long id;  //用来存放日程ID查询需要
    private String subject; //存放日程主题
    private String content;
    /**
     * Plain int with no range check here; the no-arg constructor leaves it 0, which cannot be told
     * apart from a stored zero.
     */
    private int plannedTimeUsed;      //计划耗时
    private String stateName;   //日程状态
    private int progress;    //日程进度
    /**
     * Kept beside plannedTimeUsed as a separate value; nothing here derives one from the other.
     */
    private int actualTimeUsed;    //实际耗时
    private String typeName;  //日程类型
    /**
     * Employee score and supervisor score are separate ints, each set only through its own setter
     * or constructor argument.
     */
    private int score;     //员工分数
    private String remark;   //评论
    private int superScore;  //主管分数
    private String superRemark;  //主管评论
    /**
     * Display flag with no key constant; read by isShow, written by setShow, and left out of
     * toString.
     */
    private boolean isShow;

    public MySuboridCalendar(){}

    /**
     * Arguments are positional in field order; since five are int and six are String, swapping two
     * of the same type still compiles, so callers need to match this order exactly.
     */
    public MySuboridCalendar(Long id, String subject, String content,
                             int plannedTimeUsed, String stateName, int progress,
                             int actualTimeUsed, String typeName, int score,
                             String remark, int superScore, String superRemark,boolean isShow) {
        this.id = id;
        this.subject = subject;
        this.content = content;
        this.plannedTimeUsed = plannedTimeUsed;
        this.stateName = stateName;
        this.progress = progress;
        this.actualTimeUsed = actualTimeUsed;
        this.typeName = typeName;
        this.score = score;
        this.remark = remark;
        this.superScore = superScore;
        this.superRemark = superRemark;
        this.isShow = isShow;
    }

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getSubject() {
        return subject;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public int getPlannedTimeUsed() {
        return plannedTimeUsed;
    }
    public void setPlannedTimeUsed(int plannedTimeUsed) {
        this.plannedTimeUsed = plannedTimeUsed;
    }
    public String getStateName() {
        return stateName;
    }
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
    public int getProgress() {
        return progress;
    }
    public void setProgress(int progress) {
        this.progress = progress;
    }
    public int getActualTimeUsed() {
        return actualTimeUsed;
    }
    public void setActualTimeUsed(int actualTimeUsed) {
        this.actualTimeUsed = actualTimeUsed;
    }
    public String getTypeName() {
        return typeName;
    }
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
    public int getScore() {
        return score;
    }
    public void setScore(int score) {
        this.score = score;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public int getSuperScore() {
        return superScore;
    }
    public void setSuperScore(int superScore) {
        this.superScore = superScore;
    }
    public String getSuperRemark() {
        return superRemark;
    }
    public void setSuperRemark(String superRemark) {
        this.superRemark = superRemark;
    }

    /**
     * The getter is isShow and the setter setShow, so bean-style tools see a property named show
     * rather than isShow.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public String toString() {
        return "MySuboridCalendar [id=" + id + ", subject=" + subject
                + ", content=" + content + ", plannedTimeUsed="
                + plannedTimeUsed + ", stateName=" + stateName + ", progress="
                + progress + ", actualTimeUsed=" + actualTimeUsed
                + ", typeName=" + typeName + ", score=" + score + ", remark="
                + remark + ", superScore=" + superScore + ", superRemark="
                + superRemark + "]";
    }

}
