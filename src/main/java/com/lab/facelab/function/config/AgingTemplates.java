/*
 * Keeps a fixed list of six built-in aging templates, three per gender, filled in a static block.
 * It copies any missing template files into the template cache and picks a random template for a
 * gender. getPath only names a file, so downloadMissing must run before that path is opened.
 */
package com.lab.facelab.function.config;

import android.graphics.Rect;
import android.text.TextUtils;

import com.lab.facelab.GlobalApplication;
import com.lab.facelab.util.AssetCopier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AgingTemplates {

    /**
     * Shared static list, changed only by the static initializer.
     */
    private static List<AgingTemplate> templates = new ArrayList<>();

    static {
        // Rect arguments are left, top, right, bottom; here 522-204 and 575-257 both give 318, a
        // 318 by 318 square.
        newBuilder().setFileName("asian_female_70_1.jpg")
                .setGender("Female")
                .setRegion(new Rect(204, 257, 522, 575))
                .addTo(templates);
        newBuilder().setFileName("asian_female_70_2.jpg")
                .setGender("Female")
                .setRegion(new Rect(194, 297, 486, 589))
                .addTo(templates);
        newBuilder().setFileName("asian_female_70_3.jpg")
                .setGender("Female")
                .setRegion(new Rect(180, 247, 536, 603))
                .addTo(templates);
        newBuilder().setFileName("asian_male_70_1.jpg")
                .setGender("Male")
                .setRegion(new Rect(163, 265, 487, 589))
                .addTo(templates);
        newBuilder().setFileName("asian_male_70_2.jpg")
                .setGender("Male")
                .setRegion(new Rect(185, 239, 537, 591))
                .addTo(templates);
        newBuilder().setFileName("asian_male_70_3.jpg")
                .setGender("Male")
                .setRegion(new Rect(187, 227, 544, 584))
                .addTo(templates);
    }

    /**
     * Each template whose file is absent is handed to AssetCopier.copyAsset, with its file name as
     * both source and target name, into the template dir.
     */
    public static void downloadMissing() {
        for (AgingTemplate template : templates) {
            String path = template.getPath();
            boolean exist = false;
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                exist = file.exists();
            }
            if (!exist) {
                AssetCopier.copyAsset(GlobalApplication.getInstance(), template.fileName, StoragePaths.getTemplateDir(), template.fileName);
            }
        }
    }

    public static AgingTemplate randomTemplate(String targetGender) {
        List<AgingTemplate> results = new ArrayList<>();
        for (AgingTemplate template : templates) {
            // Age is 70 for every template via newBuilder, so only gender decides, and equals is
            // case-sensitive, so female matches nothing.
            if (template.age == 70 && template.gender.equals(targetGender)) {
                results.add(template);
            }
        }
        // Returns null for any gender other than Female or Male, including null, so callers must
        // handle a missing template.
        if (results.isEmpty()) {
            return null;
        }
        // Math.random() is below 1, so the index stays within 0..size-1, each equally likely. With
        // a single match it is always 0.
        int index = (int) (Math.random() * results.size());
        return results.get(index);
    }

    /**
     * Sets age to 70 on every template because TemplateBuilder has no age setter.
     */
    private static AgingTemplate.TemplateBuilder newBuilder() {
        AgingTemplate.TemplateBuilder builder = new AgingTemplate.TemplateBuilder();
        builder.template.age = 70;
        return builder;
    }
}
