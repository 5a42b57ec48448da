/*
 * Describes one aging template image: its file name, gender, age and face region. It resolves the
 * file's path inside the template cache directory and creates that directory on first use.
 * Instances are built through TemplateBuilder, which fills the package-private fields and adds the
 * template to a list.
 */
package com.lab.facelab.function.config;

import android.graphics.Rect;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

/** always 70 years old * */
public final class AgingTemplate {

    String fileName;
    int age;
    String gender;
    /**
     * Face area inside the template image.
     */
    public Rect region;
    private String localPath;

    /**
     * Best effort: the mkdir result is ignored and exceptions are only printed, so the returned
     * path may name a directory that does not exist.
     */
    private String createLocalPath() {
        String templateDir = StoragePaths.getTemplateDir();
        try {
            File dir = new File(templateDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // templateDir already ends with a slash, so the file name is appended directly.
        return templateDir + fileName;
    }

    public final String getPath() {
        // The path is computed once and cached, and TextUtils.isEmpty covers the null value on the
        // first call.
        if (TextUtils.isEmpty(localPath)) {
            localPath = createLocalPath();
        }
        return localPath;
    }

    public static final class TemplateBuilder {

        AgingTemplate template;
        public TemplateBuilder() {
            template = new AgingTemplate();
        }

        public final TemplateBuilder setFileName(String fileName) {
            this.template.fileName = fileName;
            return this;
        }

        public final TemplateBuilder setRegion(Rect region) {
            this.template.region = region;
            return this;
        }

        public final TemplateBuilder setGender(String gender) {
            this.template.gender = gender;
            return this;
        }

        /**
         * Adds the builder's single instance, so calling this twice adds the same object twice.
         */
        public final void addTo(List<AgingTemplate> templates) {
            templates.add(this.template);
        }
    }
}
