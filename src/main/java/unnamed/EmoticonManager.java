/*
 * Keeps a local database of emoticon sets and their emoticons, and converts forum text between
 * short aliases such as ":sweat:" and [IMG] tags that point at emoticon images. Constructing the
 * manager does the database setup. With no asset-flagged set stored, it seeds five built-in sets
 * and their emoticons. Otherwise it applies small in-place updates, so later queries always see
 * populated tables. replaceEmoticons drives the conversion in both directions through
 * findEmoticonByUrl and direct alias queries. The public lookups share a 1024-character input cap
 * through isWithinLimit, and instances come from the application's dependency graph via
 * getInstance.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.beltevel.App;
import com.beltevel.model.database.EmoticonDao;
import com.beltevel.model.database.EmoticonSetDao;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.common.collect.ImmutableList;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Holds the two DAOs it is built with and no other state, so every lookup below goes straight to
 * the database and nothing is cached between calls.
 */
public class EmoticonManager {

    /**
     * DAO for single emoticons. It is public and non-final, so callers can reach it directly. Each
     * query method below builds a fresh QueryBuilder from it, so no query state is shared between
     * calls.
     */
    public EmoticonDao emoticonDao;
    /**
     * DAO for emoticon sets. It is used by the seeding branch, findSetByUrl, getEmoticonSets and
     * saveEmoticonSets.
     */
    public EmoticonSetDao setDao;

    /**
     * Does all of its database work synchronously on the calling thread, so the session passed in
     * must be ready for queries. The branch is chosen only by whether any stored set has Asset
     * equal to true. The update branch can run on every construction without doubling data: the
     * path rewrite touches only rows that still hold the old folder name, and the extra emoticon
     * is inserted only when its alias is absent.
     */
    public EmoticonManager(DaoSession daoSession) {
        this.setDao = daoSession.emoticonSetDao;
        // Both fields must be assigned before the queries below, which use them at once.
        this.emoticonDao = daoSession.emoticonDao;

        // count() runs a SELECT COUNT, so no set rows are loaded just to make this decision.
        QueryBuilder<EmoticonSet> qb = setDao.queryBuilder();
        qb.where(EmoticonSetDao.Properties.Asset.eq(true));

        // Any nonzero count selects the update branch, even a single asset set. Only a count of
        // exactly zero leads to seeding.
        if (qb.count() != 0) {
            // Sets are already stored: move local paths from /emoticon/ to /emoticons/
            // and add the :buffalo_kid3: emoticon when it is missing.
            QueryBuilder<Emoticon> oldPathQuery = emoticonDao.queryBuilder();
            oldPathQuery.where(EmoticonDao.Properties.Path.like("file:///%%"),
                    EmoticonDao.Properties.Path.like("%%/emoticon/%%"));

            // The rows are loaded before the insert further down, so the emoticon added there is
            // not part of this list and is not touched by updateInTx.
            List<Emoticon> list = oldPathQuery.list();
            for (Emoticon emoticon : list) {
                // replace rewrites every "/emoticon/" in the path. Only the loaded objects change
                // here. They are written back by emoticonDao.updateInTx(list) further down.
                emoticon.path = emoticon.path.replace("/emoticon/", "/emoticons/");
            }

            // Counts rows with exactly this alias, so the insert below happens at most once across
            // repeated constructions.
            QueryBuilder<Emoticon> check = emoticonDao.queryBuilder();
            check.where(EmoticonDao.Properties.Alias.eq(":buffalo_kid3:"));
            if (check.count() == 0) {
                List<Emoticon> shadesEmoticons = EmoticonData.getShadesEmoticons();
                // Takes the last element of whatever getShadesEmoticons returns. An empty list
                // would throw IndexOutOfBoundsException here. The element itself is changed and
                // inserted, with no copy made.
                Emoticon emoticon = shadesEmoticons.get(shadesEmoticons.size() - 1);
                // 2L is the id the seeding branch gives its second set, so the added emoticon
                // joins the rest of that set's emoticons. Changing set ids in the seed requires
                // changing this value too.
                emoticon.emoticonSetId = 2L;
                // Inserted on its own, outside the transaction that writes back the path changes.
                emoticonDao.insert(emoticon);
            }

            // Writes every path changed by the loop above back in one transaction. With no
            // matching rows the list is empty and nothing is written.
            emoticonDao.updateInTx(list);
        } else {
            // Sets get fixed ids 1 to 5 rather than generated ones, so the emoticonSetId values
            // copied below and the 2L used in the update branch refer to known rows. This first
            // set's URL is built from AccountManager.API_BASE_URL followed by images/smilies/, so
            // it follows whatever base URL that constant holds.
            EmoticonSet official = new EmoticonSet(1L, "Official", AccountManager.API_BASE_URL + "images/smilies/", true, true, 0);
            EmoticonSet shades = new EmoticonSet(2L, "Shades of Vozer", "https://imgur.com/a/O4nv2", true, true, 1);
            EmoticonSet namek = new EmoticonSet(3L, "Namek", "https://imgur.com/a/pHgoi", true, true, 2);
            EmoticonSet bow = new EmoticonSet(4L, "Bow", "https://imgur.com/a/PdA4e", true, true, 3);
            EmoticonSet islam = new EmoticonSet(5L, "Islam", "https://imgur.com/a/SivOK", true, true, 4);
            // Sets are stored before any emoticon, so each emoticonSetId written later refers to a
            // row that already exists. insertInTx stores all five sets in one transaction.
            setDao.insertInTx(Arrays.asList(official, shades, namek, bow, islam));

            /*==========EMOTICON SETS==========*/
            ImmutableList.Builder<Emoticon> officialBuilder = ImmutableList.builder();
            // Each call passes three strings: a server-relative image path, a path under an
            // /Official/ folder, and the alias typed in text. What each string is stored as is
            // decided inside EmoticonData.addEmoticon.
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/sweat.gif", "/Official/Off/sweat.gif", ":sweat:");
            // This image and the one given later for :nosebleed: are the same file, so two rows
            // share it. findEmoticonByUrl limits its result to one row and returns only one of
            // them for that path.
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/nosebleed.gif", "/Official/Off/nosebleed.gif", ":chaymau:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/go.gif", "/Official/Off/go.gif", ":go:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/shame.gif", "/Official/Off/shame.gif", ":shame:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/canny.gif", "/Official/Off/canny.gif", ":canny:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/feel_good.gif", "/Official/Off/feel_good.gif", ":sogood:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/sexy_girl.gif", "/Official/Off/sexy_girl.gif", ":sexy:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/byebye.gif", "/Official/Off/byebye.gif", ":byebye:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/look_down.gif", "/Official/Off/look_down.gif", ":look_down:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/burn_joss_stick.gif", "/Official/Off/burn_joss_stick.gif", ":stick:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/adore.gif", "/Official/Off/adore.gif", ":adore:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/nosebleed.gif", "/Official/Off/nosebleed.gif", ":nosebleed:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/beauty.gif", "/Official/Off/beauty.gif", ":beauty:");
            // Unlike most Official entries, this image sits directly under smilies, outside the
            // Off folder, and is a PNG.
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/brick.png", "/Official/brick.png", ":gach:");
            // The alias is a colon, a double quote and a greater-than sign; the backslash only
            // escapes the quote in Java. This alias, :(( and :) contain non-word characters. The
            // :\w+: pattern in replaceEmoticons therefore never finds them in plain text, and they
            // are only produced from [IMG] tags.
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/embarrassed.gif", "/Official/Off/embarrassed.gif", ":\">");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/too_sad.gif", "/Official/Off/too_sad.gif", ":sosad:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/surrender.gif", "/Official/Off/surrender.gif", ":surrender:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/pudency.gif", "/Official/Off/pudency.gif", ":pudency:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/dribble.gif", "/Official/Off/dribble.gif", ":dribble:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/waaaht.gif", "/Official/Off/waaaht.gif", ":waaaht:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/oh.gif", "/Official/Off/oh.gif", ":oh:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/cry.gif", "/Official/Off/cry.gif", ":((");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/after_boom.gif", "/Official/Off/after_boom.gif", ":aboom:");
            // This alias has no colon pair around word characters, so, like the one above, it is
            // only reachable from an [IMG] tag or by URL.
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/lay.gif", "/Official/Off/lay.gif", "^:)^");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/beat_shot.gif", "/Official/Off/beat_shot.gif", ":shot:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/hungry.gif", "/Official/Off/hungry.gif", ":hungry:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/rap.gif", "/Official/Off/rap.gif", ":rap:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/hang.gif", "/Official/Off/hang.gif", ":hang:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/sweet_kiss.gif", "/Official/Off/sweet_kiss.gif", ":*");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/ops.gif", "/Official/Off/ops.gif", ":ops:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/smile.gif", "/Official/Off/smile.gif", ":)");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/beat_plaster.gif", "/Official/Off/beat_plaster.gif", ":plaster:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/tire.gif", "/Official/Off/tire.gif", ":tire:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/bad_smelly.gif", "/Official/Off/bad_smelly.gif", ":badsmell:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/beat_brick.gif", "/Official/Off/beat_brick.gif", ":brick:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/cool.gif", "/Official/Off/cool.gif", ":kool:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/hell_boy.gif", "/Official/Off/hell_boy.gif", ":hell_boy:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/lmao.gif", "/Official/Off/lmao.gif", ":lmao:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/bye.gif", "/Official/Off/bye.gif", ":bye:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/phone.gif", "/Official/Off/phone.gif", ":phone:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/sure.gif", "/Official/Off/sure.gif", ":sure:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/ot.gif", "/Official/Off/ot.gif", ":ot:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/flame.gif", "/Official/Off/flame.gif", ":flame:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/bang.gif", "/Official/Off/bang.gif", ":bang:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/sad.gif", "/Official/Off/sad.gif", ":sad:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/hug.gif", "/Official/Off/hug.gif", ":hug:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/fix.gif", "/Official/Off/fix.gif", ":fix:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/amazed.gif", "/Official/Off/amazed.gif", ":amazed:");
            // -_- contains no colon at all, so plain-text conversion and findEmoticonByAlias,
            // which adds colons, cannot reach it.
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/sleep.gif", "/Official/Off/sleep.gif", "-_-");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/shit.gif", "/Official/Off/shit.gif", ":shitty:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/what.gif", "/Official/Off/what.gif", ":what:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/cheers.gif", "/Official/Off/cheers.gif", ":cheers:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/theft.gif", "/Official/Off/theft.gif", ":theft:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/spam.gif", "/Official/Off/spam.gif", ":spam:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/ah.gif", "/Official/Off/ah.gif", ":ah:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/rofl.gif", "/Official/Off/rofl.gif", ":rofl:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/baffle.gif", "/Official/Off/baffle.gif", ":baffle:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/choler.gif", "/Official/Off/choler.gif", ":choler:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/doubt.gif", "/Official/Off/doubt.gif", ":doubt:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/capture.gif", "/Official/Off/capture.gif", ":capture:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/confident.gif", "/Official/Off/confident.gif", ":confident:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/smoke.gif", "/Official/Off/smoke.gif", ":smoke:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/big_smile.gif", "/Official/Off/big_smile.gif", ":D");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/matrix.gif", "/Official/Off/matrix.gif", ":matrix:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/haha.gif", "/Official/Off/haha.gif", ":haha:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/hehe.gif", "/Official/Off/hehe.gif", ":hehe:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/spiderman.gif", "/Official/Off/spiderman.gif", ":spiderman:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/angry.gif", "/Official/Off/angry.gif", ":angry:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/sos.gif", "/Official/Off/sos.gif", ":sos:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/mage.gif", "/Official/Off/mage.gif", ":mage:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/boss.gif", "/Official/Off/boss.gif", ":boss:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/still_dreaming.gif", "/Official/Off/still_dreaming.gif", ":dreaming:");
            // The hyphen in :-s is not a word character, so the :\w+: pattern does not match this
            // alias.
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/confuse.gif", "/Official/Off/confuse.gif", ":-s");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/bike.gif", "/Official/Off/bike.gif", ":bike:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/misdoubt.gif", "/Official/Off/misdoubt.gif", ":misdoubt:");
            // From here on, entries mix the Off folder with an emos folder. Both keep the same
            // server-relative and /Official/ path layout.
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/emos/shit.gif", "/Official/emos/shit.gif", ":shit:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/emos/lovemachine.gif", "/Official/emos/lovemachine.gif", ":lovemachine:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/runrun.gif", "/Official/Off/runrun.gif", ":runrun:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/emos/loveyou.gif", "/Official/emos/loveyou.gif", ":loveyou:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/emos/stupid.gif", "/Official/emos/stupid.gif", ":stupid:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/bann.gif", "/Official/Off/bann.gif", ":ban:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/emos/doublegun.gif", "/Official/emos/doublegun.gif", ":doublegun:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/emos/boom.gif", "/Official/emos/boom.gif", ":boom:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/emos/lol.gif", "/Official/emos/lol.gif", ":lol:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/welcome.gif", "/Official/Off/welcome.gif", ":welcome:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/Off/please.gif", "/Official/Off/please.gif", ":please:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/emos/puke.gif", "/Official/emos/puke.gif", ":puke:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/emos/shoot1.gif", "/Official/emos/shoot1.gif", ":shoot1:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/emos/no.gif", "/Official/emos/no.gif", ":no:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/emos/yes.gif", "/Official/emos/yes.gif", ":yes:");
            // \w covers uppercase letters, so :Birthday: is found by the plain-text pattern. The
            // equality query in replaceEmoticons then needs the stored alias to have the same
            // spelling.
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/emos/Birthday.gif", "/Official/emos/Birthday.gif", ":Birthday:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/emos/band.gif", "/Official/emos/band.gif", ":band:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/emos/winner.gif", "/Official/emos/winner.gif", ":winner:");
            // The last ten Official entries use images directly under smilies. Some of their
            // aliases, such as :p and ;), fall outside the :\w+: pattern.
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/biggrin.gif", "/Official/biggrin.gif", ":grin:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/frown.gif", "/Official/frown.gif", ":frown:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/mad.gif", "/Official/mad.gif", ":mad:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/tongue.gif", "/Official/tongue.gif", ":p");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/redface.gif", "/Official/redface.gif", ":embrass:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/confused.gif", "/Official/confused.gif", ":confused:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/wink.gif", "/Official/wink.gif", ";)");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/rolleyes.gif", "/Official/rolleyes.gif", ":rolleyes:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/cool.gif", "/Official/cool.gif", ":cool:");
            EmoticonData.addEmoticon(officialBuilder, "/images/smilies/eek.gif", "/Official/eek.gif", ":eek:");
            // build() fixes the list. The loop then gives every official emoticon the official
            // set's id before any row is written.
            List<Emoticon> officialEmoticons = officialBuilder.build();
            for (Emoticon emoticon : officialEmoticons) {
                emoticon.emoticonSetId = official.dbId;
            }

            // The shades list comes ready-made from EmoticonData; only its set id is filled in
            // here. The update branch relies on this same list when it takes its last element.
            List<Emoticon> shadesEmoticons = EmoticonData.getShadesEmoticons();
            for (Emoticon emoticon : shadesEmoticons) {
                emoticon.emoticonSetId = shades.dbId;
            }

            ImmutableList.Builder<Emoticon> namekBuilder = ImmutableList.builder();
            // Namek entries differ from the Official ones in two ways. The first argument is a
            // full https image URL instead of a server-relative path. Every alias also carries a
            // namek_ prefix, which keeps it distinct from an Official alias such as :adore:. Since
            // the alias lookups use limit(1), distinct aliases are what let each lookup land on
            // the intended set.
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/vpLaO4z.png", "/Namek/adore.png", ":namek_adore:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/lvENbEl.png", "/Namek/ah.png", ":namek_ah:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/ZP05JI5.png", "/Namek/amazed.png", ":namek_amazed:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/lFVQ8v4.png", "/Namek/angry.png", ":namek_angry:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/IvXSuux.png", "/Namek/bad_smelly.png", ":namek_bad_smelly:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/l8DOL7s.png", "/Namek/baffle.png", ":namek_baffle:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/GVy10mK.png", "/Namek/beat_brick.png", ":namek_beat_brick:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/BWueUrN.png", "/Namek/beat_plaster.png", ":namek_beat_plaster:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/HByD9Fj.png", "/Namek/beat_shot.png", ":namek_beat_shot:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/UWLd1FP.png", "/Namek/beated.png", ":namek_beated:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/v36B8jy.png", "/Namek/beauty.png", ":namek_beauty:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/VrMmnC0.png", "/Namek/big_smile.png", ":namek_big_smile:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/rg49XB4.png", "/Namek/boss.png", ":namek_boss:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/PL3JvHl.png", "/Namek/brick.png", ":namek_brick:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/lkbBRe4.png", "/Namek/burn_joss_stick.png", ":namek_burn_joss_stick:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/WhD3oCo.png", "/Namek/byebye.png", ":namek_byebye:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/TAb1zki.png", "/Namek/canny.png", ":namek_canny:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/0HIm2cx.png", "/Namek/choler.png", ":namek_choler:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/byYRIwK.png", "/Namek/confident.png", ":namek_confident:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/QTStJ76.png", "/Namek/confuse.png", ":namek_confuse:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/AIRDgjd.png", "/Namek/cry.png", ":namek_cry:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/drDuJKL.png", "/Namek/doubt.png", ":namek_doubt:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/eusUjMO.png", "/Namek/dribble.png", ":namek_dribble:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/LpXJtFr.png", "/Namek/embarrassed.png", ":namek_embarrassed:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/kH0QuRA.png", "/Namek/extreme_sexy_girl.png", ":namek_extreme_sexy_girl:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/7jjjAjF.png", "/Namek/feel_good.png", ":namek_feel_good:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/Ogj4fMZ.png", "/Namek/go.png", ":namek_go:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/5Su8paU.png", "/Namek/haha.png", ":namek_haha:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/Nf26RDW.png", "/Namek/hungry.png", ":namek_hungry:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/Vya3jhq.png", "/Namek/look_down.png", ":namek_look_down:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/O7Df3XY.png", "/Namek/misdoubt.png", ":namek_misdoubt:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/q1Z2DzA.png", "/Namek/nosebleed.png", ":namek_nosebleed:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/zDwLCbE.png", "/Namek/oh.png", ":namek_oh:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/XNPxWWK.png", "/Namek/ops.png", ":namek_ops:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/ZRDuYDE.png", "/Namek/pudency.png", ":namek_pudency:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/ld35dt5.png", "/Namek/sad.png", ":namek_sad:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/v1R9rLl.png", "/Namek/sexy_girl.png", ":namek_sexy_girl:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/ZRAiI1H.png", "/Namek/shame.png", ":namek_shame:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/DGBOfk5.png", "/Namek/smile.png", ":namek_smile:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/OFmllUu.png", "/Namek/still_dreaming.png", ":namek_still_dreaming:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/1DwjOF7.png", "/Namek/sure.png", ":namek_sure:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/ec2Sp9W.png", "/Namek/surrender.png", ":namek_surrender:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/B4aPrKp.png", "/Namek/sweat.png", ":namek_sweat:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/uTp19ln.png", "/Namek/sweet_kiss.png", ":namek_sweet_kiss:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/p5GDSdM.png", "/Namek/tire.png", ":namek_tire:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/QWsP3oR.png", "/Namek/too_sad.png", ":namek_too_sad:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/DAh5jfu.png", "/Namek/waaaht.png", ":namek_waaaht:");
            EmoticonData.addEmoticon(namekBuilder, "https://i.imgur.com/Dl4R0Ln.png", "/Namek/what.png", ":namek_what:");
            // Same finishing step as for Official: build the list, then copy the set's dbId into
            // every element.
            List<Emoticon> namekEmoticons = namekBuilder.build();
            for (Emoticon emoticon : namekEmoticons) {
                emoticon.emoticonSetId = namek.dbId;
            }

            // Built like Namek, with full image URLs and a bow_ prefix on each alias.
            ImmutableList.Builder<Emoticon> bowBuilder = ImmutableList.builder();
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/vnyDe3R.png", "/Bow/adore.png", ":bow_adore:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/UuetNL2.png", "/Bow/amazed.png", ":bow_amazed:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/Jc4QBaI.png", "/Bow/angry.png", ":bow_angry:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/xjxphUq.png", "/Bow/baffle.png", ":bow_baffle:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/H6lKLAQ.png", "/Bow/beat_plaster.png", ":bow_beat_plaster:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/O0FLDKJ.png", "/Bow/beated.png", ":bow_beated:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/vGUNRm9.png", "/Bow/beauty.png", ":bow_beauty:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/XT0uAlS.png", "/Bow/boss.png", ":bow_boss:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/orHiXAd.png", "/Bow/brick.png", ":bow_brick:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/RbT8OLN.png", "/Bow/byebye.png", ":bow_byebye:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/05T5TaF.png", "/Bow/canny.png", ":bow_canny:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/KDJFu0x.png", "/Bow/choler.png", ":bow_choler:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/UBj2SHd.png", "/Bow/confident.png", ":bow_confident:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/oA2jrvv.png", "/Bow/doubt.png", ":bow_doubt:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/g49K59q.png", "/Bow/dribble.png", ":bow_dribble:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/bH6lddw.png", "/Bow/embarrassed.png", ":bow_embarrassed:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/eySXBll.png", "/Bow/extreme_sexy_girl.png", ":bow_extreme_sexy_girl:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/DcYvKRq.png", "/Bow/go.png", ":bow_go:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/1IuDRTu.png", "/Bow/haha.png", ":bow_haha:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/RRIbDJ2.png", "/Bow/look_down.png", ":bow_look_down:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/4FSH0je.png", "/Bow/matrix.png", ":bow_matrix:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/x0DF6Jb.png", "/Bow/mickey.png", ":bow_mickey:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/A8hRsOK.png", "/Bow/misdoubt.png", ":bow_misdoubt:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/8xAXBln.png", "/Bow/nosebleed.png", ":bow_nosebleed:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/9b52WBt.png", "/Bow/oh.png", ":bow_oh:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/ofXqhwt.png", "/Bow/pudency.png", ":bow_pudency:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/7Ax1QKc.png", "/Bow/sad.png", ":bow_sad:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/BnGtx87.png", "/Bow/sexy_girl.png", ":bow_sexy_girl:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/mvS9b0F.png", "/Bow/smile.png", ":bow_smile:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/YKio8it.png", "/Bow/spiderman.png", ":bow_spiderman:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/WwMfeGs.png", "/Bow/sure.png", ":bow_sure:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/RVxMpJe.png", "/Bow/sweet_kiss.png", ":bow_sweet_kiss:");
            // The last three Bow entries point at GIFs and keep .gif in the second path; the other
            // Bow entries are PNGs.
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/NJl1jda.gif", "/Bow/hehe.gif", ":bow_hehe:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/prcoTMq.gif", "/Bow/bye.gif", ":bow_bye:");
            EmoticonData.addEmoticon(bowBuilder, "https://i.imgur.com/Fq2fED4.gif", "/Bow/rofl.gif", ":bow_rofl:");
            // Bow's emoticons receive bow.dbId in the loop below, just before the bulk inserts.
            List<Emoticon> bowEmoticons = bowBuilder.build();
            for (Emoticon emoticon : bowEmoticons) {
                emoticon.emoticonSetId = bow.dbId;
            }

            // Fifth set, built the same way, with an islam_ prefix on every alias.
            ImmutableList.Builder<Emoticon> islamBuilder = ImmutableList.builder();
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/nUrx2Io.png", "/Islam/alahu_akbar.png", ":islam_alahu_akbar:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/ZQRRO3g.png", "/Islam/ak_boss.png", ":islam_ak_boss:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/mMjr5Nx.png", "/Islam/ak_doubt.png", ":islam_ak_doubt:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/2jwkp6t.png", "/Islam/female_angry.png", ":islam_female_angry:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/uuRZCW1.png", "/Islam/female_beauty.png", ":islam_female_beauty:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/oJGS9wd.png", "/Islam/female_brick.png", ":islam_female_brick:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/t2D87sn.png", "/Islam/female_byebye.png", ":islam_female_byebye:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/yLXZJNo.png", "/Islam/female_choler.png", ":islam_female_choler:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/NOUusYm.png", "/Islam/female_doubt.png", ":islam_female_doubt:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/rlCtUDm.png", "/Islam/female_feel_good.png", ":islam_female_feel_good:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/4boqwEM.png", "/Islam/female_haha.png", ":islam_female_haha:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/Exlu1r6.png", "/Islam/female_look_down.png", ":islam_female_look_down:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/6kyutSe.png", "/Islam/female_sexy_girl.png", ":islam_female_sexy_girl:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/6i5tgJS.png", "/Islam/female_sure.png", ":islam_female_sure:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/yKI28Fu.png", "/Islam/female_surrender.png", ":islam_female_surrender:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/rfySNpF.png", "/Islam/female_sweat.png", ":islam_female_sweat:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/T3Wfj9Q.png", "/Islam/female_sweet_kiss.png", ":islam_female_sweet_kiss:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/OaXejth.png", "/Islam/female_too_sad.png", ":islam_female_too_sad:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/HYc2k18.png", "/Islam/adore.png", ":islam_adore:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/61Q3tbI.png", "/Islam/ah.png", ":islam_ah:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/9L8EBU6.png", "/Islam/amazed.png", ":islam_amazed:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/uB7dcBN.png", "/Islam/angry.png", ":islam_angry:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/rTOTWcC.png", "/Islam/bad_smelly.png", ":islam_bad_smelly:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/qLwT4ev.png", "/Islam/baffle.png", ":islam_baffle:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/iyfMn7y.png", "/Islam/beat_brick.png", ":islam_beat_brick:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/8pDBDIa.png", "/Islam/beauty.png", ":islam_beauty:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/pmzhrs7.png", "/Islam/big_smile.png", ":islam_big_smile:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/Yn66tUb.png", "/Islam/boss.png", ":islam_boss:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/AtgznCV.png", "/Islam/brick.png", ":islam_brick:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/owhzr72.png", "/Islam/burn_joss_stick.png", ":islam_burn_joss_stick:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/k1LWjHR.png", "/Islam/byebye.png", ":islam_byebye:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/YcC58As.png", "/Islam/canny.png", ":islam_canny:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/7fFc9LY.png", "/Islam/choler.png", ":islam_choler:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/fnYKGHt.png", "/Islam/confuse.png", ":islam_confuse:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/Ef57DrT.png", "/Islam/cry.png", ":islam_cry:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/ajnOFvP.png", "/Islam/doubt.png", ":islam_doubt:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/lgk00eD.png", "/Islam/dribble.png", ":islam_dribble:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/bKaEAM2.png", "/Islam/embarrassed.png", ":islam_embarrassed:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/sKixeaD.png", "/Islam/feel_good.png", ":islam_feel_good:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/7mrXDYh.png", "/Islam/go.png", ":islam_go:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/OnUqX1W.png", "/Islam/haha.png", ":islam_haha:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/a6y5Vdn.png", "/Islam/hungry.png", ":islam_hungry:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/LbOq0ek.png", "/Islam/look_down.png", ":islam_look_down:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/G7SlfZ5.png", "/Islam/misdoubt.png", ":islam_misdoubt:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/zhDIK7t.png", "/Islam/nosebleed.png", ":islam_nosebleed:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/KXQQN3F.png", "/Islam/oh.png", ":islam_oh:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/KpBaCuk.png", "/Islam/ops.png", ":islam_ops:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/Rbuccyh.png", "/Islam/pudency.png", ":islam_pudency:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/lQyQmau.png", "/Islam/sad.png", ":islam_sad:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/vdhGY2V.png", "/Islam/sexy_girl.png", ":islam_sexy_girl:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/OC7hKU5.png", "/Islam/shame.png", ":islam_shame:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/HIDVPYu.png", "/Islam/smile.png", ":islam_smile:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/Iqnac18.png", "/Islam/spiderman.png", ":islam_spiderman:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/93vgNTP.png", "/Islam/still_dreaming.png", ":islam_still_dreaming:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/XdJAYI3.png", "/Islam/sure.png", ":islam_sure:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/CQZkBBe.png", "/Islam/surrender.png", ":islam_surrender:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/Fd2NWlt.png", "/Islam/sweat.png", ":islam_sweat:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/ZhtiNzP.png", "/Islam/sweet_kiss.png", ":islam_sweet_kiss:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/Iv11wXL.png", "/Islam/tire.png", ":islam_tire:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/0WbcyYR.png", "/Islam/too_sad.png", ":islam_too_sad:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/c6yFK4O.png", "/Islam/waaaht.png", ":islam_waaaht:");
            EmoticonData.addEmoticon(islamBuilder, "https://i.imgur.com/jWNTRQw.png", "/Islam/what.png", ":islam_what:");
            // Last list to be built. All five lists now carry their set ids and are ready for the
            // inserts.
            List<Emoticon> islamEmoticons = islamBuilder.build();
            for (Emoticon emoticon : islamEmoticons) {
                emoticon.emoticonSetId = islam.dbId;
            }

            // Five separate transactions, one per set. If a later insert fails, the sets and the
            // emoticons already committed stay stored.
            emoticonDao.insertInTx(officialEmoticons);
            emoticonDao.insertInTx(shadesEmoticons);
            emoticonDao.insertInTx(namekEmoticons);
            emoticonDao.insertInTx(bowEmoticons);
            emoticonDao.insertInTx(islamEmoticons);
        }
    }

    /**
     * Converts in one of two directions. With isPostContent true, each [IMG]url[/IMG] whose URL
     * matches a stored emoticon becomes that emoticon's alias. With false, each :word: alias whose
     * emoticon has a remote URL becomes an [IMG] tag with that URL. Unmatched text is returned
     * unchanged. Null or empty input yields "" rather than null. Example with false: ":x: hi :x:"
     * collects :x: once, queries it once, and one replaceAll swaps both occurrences.
     */
    public String replaceEmoticons(String src, boolean isPostContent) {
        if (TextUtils.isEmpty(src)) return "";
        // Collecting codes in a set means a code used many times in the text is looked up once.
        // The later replaceAll then handles all of its occurrences in one pass.
        HashSet<String> matchedCodes = new HashSet<>();
        Matcher matcher;
        if (isPostContent) {
            // The tag match is case-insensitive. The lazy .+? stops at the first closing tag, so
            // "[IMG]a[/IMG] x [IMG]b[/IMG]" yields a and b, not one group spanning both. A fresh
            // Pattern is compiled on every call.
            matcher = Pattern.compile("(?i)\\[IMG](.+?)\\[/IMG]").matcher(src);
        } else {
            // Matches a colon, one or more letters, digits or underscores, and a closing colon. In
            // ":a:b:" the first match is ":a:" and the search resumes after it. ":b:" is then not
            // found, because its leading colon was already used by the first match.
            matcher = Pattern.compile("(:\\w+:)").matcher(src);
        }

        while (matcher.find()) {
            // Only group 1 is kept: the bare URL or alias. The surrounding tag is rebuilt when the
            // replacement is made.
            matchedCodes.add(matcher.group(1));
        }
        // Iteration order of a HashSet is unspecified, so codes are handled in no fixed order.
        for (String group : matchedCodes) {
            if (isPostContent) {
                // findEmoticonByUrl normalises the URL and does a suffix match. A URL longer than
                // 1024 characters gets null, and its tag stays as it is.
                Emoticon emoticon = findEmoticonByUrl(group);
                if (emoticon != null) {
                    // The tag is built from the matched URL, which may differ from the stored
                    // one in its scheme or prefix.
                    String imgTag = String.format("[IMG]%s[/IMG]", group);
                    // (?i) lets a tag written in any case be replaced. The tag is quoted so its
                    // brackets and the URL's dots and question marks are matched literally.
                    String oldVal = "(?i)" + Pattern.quote(imgTag);
                    src = src.replaceAll(oldVal, emoticon.alias);
                }
            } else {
                // Exact alias match on the code found in the text. limit(1) makes unique() return
                // the first row even when several rows share the alias, instead of throwing.
                QueryBuilder<Emoticon> qb = emoticonDao.queryBuilder();
                qb.where(EmoticonDao.Properties.Alias.eq(group));
                qb.limit(1);

                Emoticon emoticon = qb.unique();
                // only emoticons with a non-empty url that is not a local path
                if (emoticon != null &&
                        !TextUtils.isEmpty(emoticon.url) && !emoticon.url.startsWith("/")) {
                    src = src.replaceAll(emoticon.alias, String.format("[IMG]%s[/IMG]", emoticon.url));
                }
            }
        }
        // src was reassigned after each conversion, so it holds every change, or the original text
        // when nothing matched.
        return src;
    }

    public Emoticon findEmoticonByUrl(String emoticonUrl) {
        // The cap is checked before any other work, so input over 1024 characters returns null
        // without a query. The value must be non-null, because length() is called on it.
        if (!isWithinLimit(emoticonUrl)) return null;
        if (URLUtil.isNetworkUrl(emoticonUrl)) {
            emoticonUrl = emoticonUrl.replaceAll("https?://", "");
        } else if (!emoticonUrl.startsWith("/")) {
            // The leading slash keeps the suffix match on a folder boundary. "%/images/a.gif"
            // cannot match a url ending in "bigimages/a.gif".
            emoticonUrl = "/" + emoticonUrl;
        }

        QueryBuilder<Emoticon> emoticonQueryBuilder = emoticonDao.queryBuilder();
        // String.format turns %% into one literal %, giving the LIKE pattern "%" followed by the
        // url: any prefix and an exact ending. Any % or _ inside the url also acts as a LIKE
        // wildcard.
        emoticonQueryBuilder.where(EmoticonDao.Properties.Url.like(String.format("%%%s", emoticonUrl)));
        // limit(1) with unique() returns one matching row, or null if none. Which row is returned
        // when several end the same way is not ordered here.
        emoticonQueryBuilder.limit(1);
        return emoticonQueryBuilder.unique();
    }

    /**
     * The same suffix match as findEmoticonByUrl, but on set URLs and without normalisation. The
     * given text must match the end of the stored URL as written, scheme included if one is given.
     */
    public EmoticonSet findSetByUrl(String setUrl) {
        if (!isWithinLimit(setUrl)) return null;
        QueryBuilder<EmoticonSet> qb = setDao.queryBuilder();
        // The pattern is "%" followed by setUrl. An empty setUrl becomes "%", which matches any
        // set whose URL is not null.
        qb.where(EmoticonSetDao.Properties.Url.like(String.format("%%%s", setUrl)));
        qb.limit(1);
        return qb.unique();
    }

    /**
     * Takes a bare name and wraps it in colons before an exact match, so "x" looks up ":x:".
     * Passing ":x:" would look up "::x::" and return null. Aliases without that colon form, such
     * as ";)", cannot be reached this way.
     */
    public Emoticon findEmoticonByAlias(String alias) {
        // Same 1024-character cap as the other lookups; null comes back without a query when it is
        // exceeded.
        if (!isWithinLimit(alias)) return null;
        QueryBuilder<Emoticon> qb = emoticonDao.queryBuilder();
        qb.where(EmoticonDao.Properties.Alias.eq(String.format(":%s:", alias)));
        qb.limit(1);
        return qb.unique();
    }

    /**
     * Returns every set sorted by its Order property, lowest first. The raw QueryBuilder type
     * leaves the returned list unchecked.
     */
    public List<EmoticonSet> getEmoticonSets() {
        QueryBuilder qb = setDao.queryBuilder();
        qb.orderAsc(EmoticonSetDao.Properties.Order);
        return qb.list();
    }

    /**
     * Writes all given sets in one transaction. A set whose key is already stored replaces that
     * row rather than failing. Calling with no arguments passes an empty list, so no set is
     * written.
     */
    public void saveEmoticonSets(EmoticonSet... setArray) {
        setDao.insertOrReplaceInTx(Arrays.asList(setArray));
    }

    /**
     * Inclusive cap: a length of 1024 passes and 1025 fails. length() counts UTF-16 chars, not
     * bytes, and the argument must be non-null.
     */
    public final boolean isWithinLimit(String src) {
        return src.length() <= 1024;
    }

    /**
     * Fetches the manager from the application component's provider. Whether repeated calls return
     * one shared instance depends on that provider's scope. App.instance and its component must
     * already be set up when this is called.
     */
    public static EmoticonManager getInstance() {
        return App.instance.component.emoticonManagerProvider.get();
    }
}
