/*
 * Gson model for an education int and its picture path under "edu_pic_path", wrapped by Content
 * under "data". Unlike EducationInfo it has no uid, and its picture key differs, so the two
 * classes do not read the same JSON.
 */
package com.synezo.timecollection.app.model;

import com.google.gson.annotations.SerializedName;

public class EducationPic extends Data {
    /**
     * edu_pic_path :
     * education : 8
     */

    @SerializedName("education")
    private int edu;
    @SerializedName("edu_pic_path")
    private String eduPic;

    public EducationPic() {
    }

    public EducationPic(int edu, String eduPic) {
        this.edu = edu;
        this.eduPic = eduPic;
    }

    public int getEdu() {
        return edu;
    }

    public void setEdu(int edu) {
        this.edu = edu;
    }

    public String getEduPic() {
        return eduPic;
    }

    public void setEduPic(String eduPic) {
        this.eduPic = eduPic;
    }


    public class Content {

        @SerializedName("data")
        private EducationPic educationPic;

        /**
         * Inner-class constructor; code outside Gson calls it as pic.new Content(pic).
         */
        public Content(EducationPic educationPic) {
            this.educationPic = educationPic;
        }

        public EducationPic getEducationPic() {
            return educationPic;
        }

        public void setEducationPic(EducationPic educationPic) {
            this.educationPic = educationPic;
        }
    }
}
