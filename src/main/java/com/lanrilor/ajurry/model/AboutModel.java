/*
 * Describes one row of an about screen (a title, a description text and a drawable icon id) and
 * builds the fixed list of rows shown there. getAbout fills the list in order: the management
 * message, the contact row, the app version when it can be read, and the number of downloaded
 * attachments. The static builder reads the app through AjurryApp.CURRENT and counts downloads
 * through FileManager, so both must be ready before it is called.
 */
package com.lanrilor.ajurry.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lanrilor.ajurry.AjurryApp;
import com.lanrilor.ajurry.R;
import com.lanrilor.ajurry.helper.FileManager;

import java.util.LinkedList;
import java.util.List;

public class AboutModel {
    private String title;
    private String description;
    /**
     * Drawable resource id for the row icon; it stays 0 when the two-argument constructor is used.
     */
    private int iconRes;

    public AboutModel() {
    }

    public AboutModel(String title, String description) {
        this.title = title;
        this.description = description;
    }

    /**
     * Delegates to the two-argument constructor for title and description, then sets only the
     * icon.
     */
    public AboutModel(String title, String description, int iconRes) {
        this(title,description);
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Builds a fresh list on each call, so the download count is current when the list is built;
     * it holds four rows, or three if the version lookup fails.
     */
    public static List<AboutModel> getAbout()
    {
        List<AboutModel> models = new LinkedList<>();
        models.add(new AboutModel("كلمة المدير العام لشبكة الإمام الآجري"
                , "بسم الله الرحمن الرحيم، أما بعد: \n\n" +
                "فإن طلب العلم من أعظم القربات، وتيسيره لطالبيه يدخل في باب الأجر الواسع. \n\n" +
                "ومنذ تأسس شبكة الإمام الآجري قبل ما يقارب العشرين سنة كانت هناك قفزات وتطورات تقنية سعينا لمواكبتها دومًا. \n\n" +
                "ومن هذه القفزات ما يعرف بالتحول الرقمي الذي كانت موجته الأخيرة في تحول اجتماعي جعل من الأجهزة النقالة الذكية المزعزع لأجهزة الحاسوب المحمول وغيرها من الأجهزة. فأنت تسطيع فعل كل شيء عبرها.\n\n" +
                "ونظرًا لقيام شبكة الإمام الآجري على منتداها المتخصص في طلب العلم والذي أكثره يقوم على المرفقات من مواد صوتية وكتب ومصورات ومخطوطات ومقالات، فقد يسرنا لمتابعينا الكرام هذا الإنتاج المتراكم وسهلنا الوصول إليها وجعلناه جنى دانيًا يصل إليك حيث كنت. \n\n" +
                "وعلى خلاف الكثير من المنتديات والمواقع الاجتماعية التي تشترط تسجيلاً ووصولاً خاصًا لهذه المواد فقد جعلنا ذلك مجانًا وصرفنا فيه الأوقات والأموال ابتغاء الأجر الجزيل منه سبحانه وتعالى.\n\n" +
                "ونظرًا لأن هذا هو منتوج المنتدى عبر السنين، \n" +
                "فيمكنكم التواصل معها عبر زر الاتصال من أجل إضافة أو إزالة مرفق تجدونه في التطبيق.\n\n" +
                "وفقكم الله ورعاكم وسددنا وإياكم.\n\n" +
                "المدير العام لشبكة الإمام الآجري\n" +
                "الثاني من ديسمبر 2017 .",R.drawable.ic_paper));

        models.add(new AboutModel("تواصل مع الإدارة","contact@mail.example",R.drawable.ic_mail));

        try {
            // Asks the package manager for this app's own package info with flags 0, which is
            // enough to read versionName.
            PackageInfo pInfo = AjurryApp.CURRENT.getPackageManager().getPackageInfo(AjurryApp.CURRENT.getPackageName(), 0);
            String version = pInfo.versionName;
            models.add(new AboutModel("النسخة",version,R.drawable.ic_app));
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only printed, so the version row is left out and the download row is
            // still added after it.
            e.printStackTrace();
        }
        // The count is the size of the list FileManager returns at this moment, so it is not
        // refreshed while the screen stays open.
        models.add(new AboutModel("المرفقات المحملة","العدد الإجمالي: "+ FileManager.getDownloadedModels().size(),R.drawable.ic_download_done));

        return models;
    }
}
