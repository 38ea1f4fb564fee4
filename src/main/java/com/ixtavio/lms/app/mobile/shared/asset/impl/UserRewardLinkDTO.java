/*
 * Carries one reward link: the constructor stores three of its arguments in final fields, and the
 * getters return them as stored.
 */
package com.ixtavio.lms.app.mobile.shared.asset.impl;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * A reward won, on a date, with the percent of right answers that won it.
 */
public class UserRewardLinkDTO {

    private final Long fkRewId;
    private final Timestamp usrRewDate;
    /**
     * The percent stays a BigDecimal, so no rounding happens on the way through, and a null stays
     * null.
     */
    private final BigDecimal usrRewPercent;

    public UserRewardLinkDTO(String userId, Long fkRewId, Timestamp usrRewDate, BigDecimal usrRewPercent) {
        this.fkRewId = fkRewId;
        this.usrRewDate = usrRewDate;
        this.usrRewPercent = usrRewPercent;
    }

    public Long getFkRewId() { return fkRewId; }
    public Timestamp getUsrRewDate() { return usrRewDate; }
    public BigDecimal getUsrRewPercent() { return usrRewPercent; }
}
