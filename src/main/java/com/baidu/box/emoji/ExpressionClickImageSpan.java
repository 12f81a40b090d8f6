/*
 * Adds to ClickableImageSpan one field, the ExpressionEntity a tap reports; it stays null until
 * setExpressionEntity is called.
 */
package com.baidu.box.emoji;

import android.graphics.drawable.Drawable;

/**
 * A clickable emoji in a text; a tap hands its ExpressionEntity to the listener.
 */
public class ExpressionClickImageSpan extends ClickableImageSpan {

    private ExpressionEntity expressionEntity;

    public ExpressionClickImageSpan(Drawable drawable) {
        super(drawable);
    }

    public ExpressionEntity getExpressionEntity() {
        return expressionEntity;
    }

    public void setExpressionEntity(ExpressionEntity expressionEntity) {
        this.expressionEntity = expressionEntity;
    }
}
