/*
 * Reads and writes learning content through the greenDAO sessions inherited from BaseDao:
 * questions, puzzles with their pieces, resources and piece links, and the course–asset links that
 * join assets to courses. Lookups by asset id rebuild a tree path. They collect every course
 * linked to the asset, take the first of those courses, and take the folder from one folder link
 * that points at any of them. Puzzles are then given each piece's resources and a dash-joined list
 * of linked piece ids. Save methods insert or overwrite rows by key in one transaction per call.
 */
package com.ixtavio.android.children.data.sql.dao;

import android.util.Log;

import com.ixtavio.android.children.data.sql.greenDaoGenerated.Answer;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.CourseAssetLink;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.FolderCourseLink;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Piece;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.PieceLink;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Puzzle;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Question;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.Resource;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.CourseAssetLinkDao;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.FolderCourseLinkDao;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.PieceLinkDao;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.PuzzleDao;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.QuestionDao;
import com.ixtavio.android.children.data.sql.greenDaoGenerated.dao.ResourceDao;
import com.ixtavio.android.children.pairs.LongRange;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PieceLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PuzzleLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.QuestionLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.TreePathLite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class AssetDao extends BaseDao {


    /**
     * Loads every link, shuffles it in memory and keeps the first qty entries. For example, 10
     * links with qty 3 give 3 random pairs, and qty 20 gives all 10. Each pair holds the asset id,
     * then the course id. qty must be non-null and not negative, since it is unboxed and used as a
     * subList bound.
     */
    public List<LongRange> getRandomAssetLinks(Integer qty) {
        List<CourseAssetLink> courseAssetLinks = getReadDaoSession().getCourseAssetLinkDao()
                .loadAll();
        Collections.shuffle(courseAssetLinks);
        courseAssetLinks = courseAssetLinks.subList(0,
                Math.min(qty, courseAssetLinks.size()));
        List<LongRange> assets = new ArrayList<>();
        for (CourseAssetLink courseAssetLink : courseAssetLinks) {
            assets.add(new LongRange(courseAssetLink.getAssetId(),
                    courseAssetLink.getCourseId()));
        }

        return assets;
    }

    /**
     * Returns null when no question has this id. Otherwise the path lists every course linked to
     * the asset, its courseId is the first of them in query order (null if none), and its folder
     * comes from one folder link for those courses (null if none). The task id in the path is -1.
     */
    public QuestionLite getQuestion(Long taskId) {
        QuestionLite questionL = null;
        Question question = getReadDaoSession().getQuestionDao().queryBuilder()
                .where(QuestionDao.Properties.Id.eq(taskId)).unique();
        if (question != null) {
            List<Long> parentCouseIds = new ArrayList<Long>();
            List<CourseAssetLink> parentCouseIdsL = getReadDaoSession().getCourseAssetLinkDao().queryBuilder()
                    .where(CourseAssetLinkDao.Properties.AssetId.in(taskId))
                    .list();
            for (CourseAssetLink l : parentCouseIdsL) {
                parentCouseIds.add(l.getCourseId());
            }
            questionL = question.toQuestionLite();
            // limit(1) keeps unique() to at most one row when several folders contain these
            // courses.
            FolderCourseLink currentLink = getReadDaoSession().getFolderCourseLinkDao().queryBuilder()
                    .where(FolderCourseLinkDao.Properties.CourseId.in(parentCouseIds)).limit(1).unique();
            Long folderId = null;
            if (currentLink != null) {
                folderId = currentLink.getFolderId();
            }
            Long courseId = null;
            if (parentCouseIds != null && !parentCouseIds.isEmpty()) {
                courseId = parentCouseIds.get(0);
            }
            TreePathLite treePathL = new TreePathLite.Builder().assetId(question.getId()).folderId(folderId).taskId(-1L).parentsCourses(parentCouseIds).courseId(courseId).build();
            questionL.setTreePath(treePathL);
        }
        return questionL;
    }

    /**
     * Fetches the puzzle through getPuzzle, then builds the tree path in the same way as
     * getQuestion. The local courseId is never assigned, so the path's courseId is null when the
     * puzzle has no course links. Returns null when no puzzle has this id.
     */
    public PuzzleLite getPuzzleLite(Long taskId) {
        PuzzleLite puzzleLite = null;
        Long courseId = null;
        Puzzle puzzle = getPuzzle(taskId);
        if (puzzle != null) {
            List<Long> parentCouseIds = new ArrayList<Long>();
            List<CourseAssetLink> parentCouseIdsL = getReadDaoSession()
                    .getCourseAssetLinkDao().queryBuilder()
                    .where(CourseAssetLinkDao.Properties.AssetId.in(puzzle.getId()))
                    .list();
            if (parentCouseIdsL != null) {
                for (CourseAssetLink l : parentCouseIdsL) {
                    parentCouseIds.add(l.getCourseId());
                }
            }
            FolderCourseLink currentLink = getReadDaoSession().getFolderCourseLinkDao().queryBuilder()
                    .where(FolderCourseLinkDao.Properties.CourseId.in(parentCouseIds)).limit(1).unique();
            Long folderId = null;
            if (currentLink != null) {
                folderId = currentLink.getFolderId();
            }
            // The puzzle is converted before the path is built, because the path takes its asset
            // id from the converted object.
            puzzleLite = puzzle.toPuzzleLite();

            TreePathLite treePathL = new TreePathLite.Builder().assetId(puzzleLite.getId())
                    .folderId(folderId).taskId(-1L).parentsCourses(parentCouseIds).courseId(parentCouseIds.isEmpty() ? courseId : parentCouseIds.get(0)).build();
            puzzleLite.setTreePath(treePathL);


            // loadPieceLinksAndResources also sets each piece's resources from the same query, so
            // after both calls every piece holds the result of the later query, plus its linked
            // pieces.
            loadPieceResources(puzzleLite);

            loadPieceLinksAndResources(puzzleLite);
        }
        return puzzleLite;
    }

    /**
     * Returns the puzzle row with this id, or null; limit(1) keeps unique() to one row at most.
     */
    public Puzzle getPuzzle(Long taskId) {
        Puzzle puzzle = getReadDaoSession().getPuzzleDao().queryBuilder()
                .where(PuzzleDao.Properties.Id.eq(taskId)).limit(1).unique();
        if (puzzle != null) {
            List<Long> parentCouseIds = new ArrayList<Long>();
            List<CourseAssetLink> parentCouseIdsL = getReadDaoSession()
                    .getCourseAssetLinkDao().queryBuilder()
                    .where(CourseAssetLinkDao.Properties.AssetId.in(puzzle.getId()))
                    .list();
            if (parentCouseIdsL != null) {
                for (CourseAssetLink l : parentCouseIdsL) {
                    parentCouseIds.add(l.getCourseId());
                }
            }
            FolderCourseLink currentLink = getReadDaoSession().getFolderCourseLinkDao().queryBuilder()
                    .where(FolderCourseLinkDao.Properties.CourseId.in(parentCouseIds)).limit(1).unique();
            Long folderId = null;
            if (currentLink != null) {
                folderId = currentLink.getFolderId();
            }

            TreePathLite treePathLite = new TreePathLite();
            treePathLite.setAssetId(puzzle.getId());
            treePathLite.setFolderId(folderId);
            treePathLite.setTaskId(-1L);
            if (!parentCouseIds.isEmpty()) {
                treePathLite.setCourseId(parentCouseIds.get(0));
            } else {
                treePathLite.setCourseId(null);
            }
        }

        return puzzle;
    }


    /**
     * Each save inserts new rows or replaces rows with the same key, all in one transaction; the
     * logging saves read the list size, so the list must not be null.
     */
    public void saveQuestions(List<Question> questions) {
        Log.d("AssetDAO", "Saving " + questions.size() + " questions");
        getWriteDaoSession().getQuestionDao().insertOrReplaceInTx(questions);
    }

    public void saveAnswers(List<Answer> answers) {
        Log.d("AssetDAO", "Saving " + answers.size() + " answers");
        getWriteDaoSession().getAnswerDao().insertOrReplaceInTx(answers);
    }

    public void savePuzzles(Collection<Puzzle> puzzles) {
        getWriteDaoSession().getPuzzleDao().insertOrReplaceInTx(puzzles);
    }

    public void savePieces(List<Piece> pieces) {
        getWriteDaoSession().getPieceDao().insertOrReplaceInTx(pieces);
    }

    public void saveResources(List<Resource> resources) {
        Log.d("AssetDAO", "Saving " + resources.size() + " resources");
        getWriteDaoSession().getResourceDao().insertOrReplaceInTx(resources);
    }

    /**
     * For each piece, replaces its resources with every resource row whose piece id matches;
     * nothing happens when the puzzle has no piece list.
     */
    private void loadPieceResources(PuzzleLite puzzle) {
        if (puzzle.getPieces() != null) {
            for (PieceLite piece : puzzle.getPieces()) {
                piece.setResources(Resource.toResourceLiteList(getReadDaoSession().getResourceDao().queryBuilder()
                        .where(ResourceDao.Properties.PieceId.eq(piece.getId()))
                        .list()));
            }
        }
    }

    public void savePieceLinks(List<PieceLink> pieceLinks) {
        getWriteDaoSession().getPieceLinkDao().insertOrReplaceInTx(pieceLinks);
    }

    /**
     * For each piece, joins the Piece2Id of every link whose Piece1Id is this piece, separated by
     * dashes. For example, links to pieces 7 and 12 give "7-12". When there are no links,
     * linkedPieces is left untouched rather than set to an empty string.
     */
    private void loadPieceLinksAndResources(PuzzleLite puzzle) {
        if (puzzle.getPieces() != null) {
            for (PieceLite piece : puzzle.getPieces()) {
                String linkedPieces = "";
                List<PieceLink> list = getReadDaoSession().getPieceLinkDao().queryBuilder()
                        .where(PieceLinkDao.Properties.Piece1Id.eq(piece.getId()))
                        .list();
                for (com.ixtavio.android.children.data.sql.greenDaoGenerated.PieceLink pl : list) {
                    if (linkedPieces.length() > 0) {
                        linkedPieces += "-";
                    }
                    linkedPieces += pl.getPiece2Id();
                }
                if (linkedPieces.length() > 0) {
                    piece.setLinkedPieces(linkedPieces);
                }

                piece.setResources(Resource.toResourceLiteList(getReadDaoSession().getResourceDao().queryBuilder()
                        .where(ResourceDao.Properties.PieceId.eq(piece.getId()))
                        .list()));
            }
        }
    }

    /**
     * Returns the asset ids of one course sorted by the link's Order column, or an empty list when
     * the course has no links.
     */
    public List<Long> getAssetIdsByCourse(Long courseId) {
        List<CourseAssetLink> courseAssetLinks = getReadDaoSession()
                .getCourseAssetLinkDao().queryBuilder()
                .where(CourseAssetLinkDao.Properties.CourseId.eq(courseId))
                .orderAsc(CourseAssetLinkDao.Properties.Order).list();
        List<Long> assetIdsOrdered = new ArrayList<Long>();
        for (CourseAssetLink courseAssetLink : courseAssetLinks) {
            assetIdsOrdered.add(courseAssetLink.getAssetId());
        }
        return assetIdsOrdered;
    }
}
