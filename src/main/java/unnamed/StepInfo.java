/*
 * Plain data object for a numbered step and its title; the fastjson annotations fix the JSON keys
 * as step and title.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class StepInfo {
    @JSONField(name = "step")
    public int step;
    @JSONField(name = "title")
    public String title;

    public int getStep() {
        return this.step;
    }

    public String getTitle() {
        return this.title;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
