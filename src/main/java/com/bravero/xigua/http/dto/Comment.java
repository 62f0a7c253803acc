/*
 * Wraps one XGComment, which updateData asks to refresh its pooled data; a missing comment is
 * skipped.
 */
package com.bravero.xigua.http.dto;

import com.bravero.xigua.models.XGComment;

public class Comment extends BaseDTO {
    private static final long serialVersionUID = -7227560595136527587L;
    public XGComment comment;

    @Override
    public void updateData() {
        if (comment != null) {
            this.comment.updatePoolData();
        }
    }
}
