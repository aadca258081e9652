/*
 * Turns a MenuFragmentTag and an optional Bundle into the Fragment to display. getTargetFragment
 * picks a constructor or a factory for each tag. Then, when a bundle was given, it sets that
 * bundle as the fragment's arguments. A tag without a case, or the exercise-prepare tag without a
 * bundle, yields null after an error log. SingleDialogFragment passes its own arguments here, so
 * the bundle that carries the tag also reaches the new fragment.
 */
package com.nd.hy.android.mooc.view.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.mooc.view.download.DownloadInfoFragment;
import com.nd.hy.android.mooc.view.download.DownloadManagerFragment;
import com.nd.hy.android.mooc.view.major.MyMajorFragment;
import com.nd.hy.android.mooc.view.mine.FeedBackFragment;
import com.nd.hy.android.mooc.view.mine.SyncStudyFragment;
import com.nd.hy.android.mooc.view.mine.setting.AboutFragment;
import com.nd.hy.android.mooc.view.mine.setting.MsgSettingFragment;
import com.nd.hy.android.mooc.view.mine.setting.SettingFragment;
import com.nd.hy.android.mooc.view.msg.AnnouncementFragment;
import com.nd.hy.android.mooc.view.msg.MsgCourseDetailFragment;
import com.nd.hy.android.mooc.view.msg.MsgDetailFragment;
import com.nd.hy.android.mooc.view.note.MyNoteFragment;
import com.nd.hy.android.mooc.view.note.NoteDetailFragment;
import com.nd.hy.android.mooc.view.resource.exercise.prepare.FullExercisePrepareFragment;
import com.nd.hy.android.mooc.view.score.MyScoreFragment;

public class ModuleFragmentGenerator {

    /**
     * bundle may be null. When it is non-null, it becomes the arguments of whatever fragment is
     * returned, replacing any arguments a factory set from it.
     */
    public static Fragment getTargetFragment(MenuFragmentTag targetFragment, Bundle bundle) {
        Fragment fragment = null;
        switch (targetFragment) {
            case DownloadManagerFragment:
                fragment = new DownloadManagerFragment();
                break;
            case DownloadInfoFragment:
                fragment = new DownloadInfoFragment();
                break;
            case SettingFragment:
                fragment = new SettingFragment();
                break;
            case FeedbackFragment:
                fragment = new FeedBackFragment();
                break;
            case MsgSettingFragment:
                fragment = new MsgSettingFragment();
                break;
            case AboutFragment:
                fragment = new AboutFragment();
                break;
            case SyncFragment:
                // Built through genSyncFragment, which reads a back-target tag out of the bundle.
                // The bundle still becomes the fragment's arguments further down.
                fragment = genSyncFragment(bundle);
                break;
            case NoteDetailFragment:
                fragment = new NoteDetailFragment();
                break;
            case MyNoteFragment:
                fragment = new MyNoteFragment();
                break;
            case MyScoreFragment:
                fragment = new MyScoreFragment();
                break;
            case MyMajorFragment:
                fragment = new MyMajorFragment();
                break;
            case MsgDetailFragment:
                fragment = new MsgDetailFragment();
                break;
            case MsgCourseDetailFragment:
                fragment = new MsgCourseDetailFragment();
                break;
            case AnnouncementFragment:
                // The factory gets the bundle, and the same bundle is then set again as arguments
                // below.
                fragment = AnnouncementFragment.newInstance(bundle);
                break;
            case DownloadExercisePrepareFragment:
                // Without a bundle, this case leaves fragment null, so the caller gets null. With
                // a bundle, exercisePrepareType 0 is written into the caller's own bundle, so the
                // change is visible to anyone else holding it.
                if (bundle != null) {
                    bundle.putInt("exercisePrepareType", 0);
                    fragment = FullExercisePrepareFragment.newInstance(bundle);
                }
                break;
            // Also reached by OrganizationFragment, CourseMapFragment and MsgFragment, which have
            // no case here, so each returns null.
            default:
                break;
        }
        // Arguments are applied only when a bundle exists. A null bundle leaves whatever a factory
        // set untouched.
        if (fragment != null) {
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
        } else {

            Ln.e("you should define a target fragment for you module");
            fragment = null;
        }
        return fragment;
    }

    /**
     * Reads a MenuFragmentTag stored under "fragmentBackTarget". A null bundle or a missing key
     * both pass null to SyncStudyFragment.newInstance, and a value of another type throws a
     * ClassCastException.
     */
    private static SyncStudyFragment genSyncFragment(Bundle bundle) {

        MenuFragmentTag fragmentTag = null;
        if (bundle != null) {
            fragmentTag = (MenuFragmentTag) bundle.getSerializable("fragmentBackTarget");
        }

        return SyncStudyFragment.newInstance(fragmentTag);


    }

}
