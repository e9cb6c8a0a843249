package com.fendalin.cn.fendalin.bean;

/**
 * One achievement with its current value; complete once the value reaches getBean().getMaxAch().
 */
public class AchievementBean {

    private final AchievementEnum bean;
    private final int nowAch;

    public AchievementBean(AchievementEnum bean, int nowAch) {
        this.bean = bean;
        this.nowAch = nowAch;
    }

    public AchievementEnum getBean() {
        return bean;
    }

    public int getNowAch() {
        return nowAch;
    }
}
