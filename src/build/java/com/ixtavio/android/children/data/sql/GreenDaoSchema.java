/*
 * Describes the app's SQLite tables as a greenDAO model and hands it to the generator, which
 * writes one entity class and one DAO per table. Content entities get an _id key and a
 * hand-written base class through addEntity, while the link, Reward, Schedule and DownloadUrl
 * tables are added directly with schema.addEntity. To-many relations let a Question load its
 * answers and resources, a Puzzle its pieces and resources, and an Answer its resources, each
 * matched by a foreign-key column on the child.
 */
package com.ixtavio.android.children.data.sql;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Property;
import de.greenrobot.daogenerator.Schema;

import java.io.File;

/**
 * The app's database schema. The build runs it (generate-sources) with greendao-generator 1.3.1 to
 * write the entities (data.sql.greenDaoGenerated) and their DAOs, DaoMaster and DaoSession
 * (data.sql.greenDaoGenerated.dao) into the directory given as argument. The entities' own methods
 * live in the hand-written superclasses named here.
 */
public class GreenDaoSchema {

    private static final String PACKAGE = "com.ixtavio.android.children.data.sql.greenDaoGenerated";

    /**
     * Expects the output directory as the first argument. The schema must be complete before
     * generateAll, because every entity and relation added before it is written in one pass.
     */
    public static void main(String[] args) throws Exception {
        // Schema version 1 is carried by the generated DaoMaster. Raising it is what makes an open
        // helper treat an installed database as outdated.
        Schema schema = new Schema(1, PACKAGE);
        schema.setDefaultJavaPackageDao(PACKAGE + ".dao");

        // Course holds only its key; its content is reached through the link tables below.
        addEntity(schema, "Course", "CourseBase");

        Entity courseAssetLink = schema.addEntity("CourseAssetLink");
        courseAssetLink.addIdProperty();
        courseAssetLink.addLongProperty("courseId");
        courseAssetLink.addLongProperty("assetId");
        // No relation sorts by this column, so its default name is kept, unlike Answer's order.
        courseAssetLink.addIntProperty("order");

        Entity folderLink = schema.addEntity("FolderLink");
        folderLink.addIdProperty();
        folderLink.addLongProperty("parentId");
        folderLink.addIntProperty("order");

        Entity folderCourseLink = schema.addEntity("FolderCourseLink");
        folderCourseLink.addIdProperty();
        folderCourseLink.addLongProperty("folderId");
        folderCourseLink.addLongProperty("courseId");
        folderCourseLink.addIntProperty("order");

        Entity question = addEntity(schema, "Question", "QuestionBase");
        question.addLongProperty("assDisplayTime");
        question.addStringProperty("layout");
        question.addIntProperty("horresponseOrder");

        Entity answer = addEntity(schema, "Answer", "AnswerBase");
        // getProperty() keeps the column so that the relation below can use it as the answers'
        // foreign key to the question id.
        Property answerQuestionId = answer.addLongProperty("questionId").getProperty();
        answer.addBooleanProperty("correct");
        // the relation's ORDER BY names the column unquoted, so not "ORDER"
        Property answerOrder = answer.addIntProperty("order").columnName("ANSWER_ORDER").getProperty();
        // Builds Question.getAnswers(): the answers whose questionId equals the question's id,
        // sorted by ANSWER_ORDER. For example, orders 2, 0 and 1 come back as 0, 1, 2.
        question.addToMany(answer, answerQuestionId, "answers").orderAsc(answerOrder);

        Entity puzzle = addEntity(schema, "Puzzle", "PuzzleBase");
        puzzle.addIntProperty("puzType");
        puzzle.addLongProperty("assDisplayTime");
        puzzle.addDoubleProperty("anglePrecision");
        puzzle.addBooleanProperty("freePlacement");
        puzzle.addIntProperty("keyboardType");

        Entity piece = addEntity(schema, "Piece", "PieceBase");
        Property piecePuzzleId = piece.addLongProperty("puzzleId").getProperty();
        piece.addIntProperty("type");
        piece.addIntProperty("weight");
        piece.addDoubleProperty("abscissa");
        piece.addDoubleProperty("ordinate");
        piece.addDoubleProperty("width");
        piece.addDoubleProperty("height");
        piece.addDoubleProperty("angle");
        piece.addIntProperty("shape");
        piece.addIntProperty("borderStyle");
        piece.addStringProperty("color");
        piece.addIntProperty("depthOrder");
        piece.addBooleanProperty("moveAllowed");
        piece.addBooleanProperty("rotateAllowed");
        piece.addStringProperty("linkedPieces");
        // There is no orderAsc here, so getPieces() returns pieces in whatever order the query
        // yields, not by depthOrder.
        puzzle.addToMany(piece, piecePuzzleId, "pieces");

        Entity pieceLink = schema.addEntity("PieceLink");
        pieceLink.addIdProperty();
        pieceLink.addLongProperty("piece1Id");
        pieceLink.addLongProperty("piece2Id");

        Entity resource = addEntity(schema, "Resource", "ResourceBase");
        resource.addStringProperty("name");
        resource.addStringProperty("format");
        resource.addStringProperty("text");
        resource.addStringProperty("stretch");
        resource.addStringProperty("uid");
        resource.addStringProperty("url");
        // courseId and pieceId have no relation; CourseDaoBase queries courseId directly by
        // format.
        resource.addLongProperty("courseId");
        Property resourceQuestionId = resource.addLongProperty("questionId").getProperty();
        Property resourceAnswerId = resource.addLongProperty("answerId").getProperty();
        Property resourcePuzzleId = resource.addLongProperty("puzzleId").getProperty();
        resource.addLongProperty("pieceId");
        // One Resource row can belong to a question, an answer or a puzzle. Each relation matches
        // only its own column, so a row with only puzzleId set never appears among a question's
        // resources.
        question.addToMany(resource, resourceQuestionId, "resources");
        answer.addToMany(resource, resourceAnswerId, "resources");
        puzzle.addToMany(resource, resourcePuzzleId, "resources");

        // DownloadUrl bypasses addEntity because it has no _id: the url string below is its key.
        Entity downloadUrl = schema.addEntity("DownloadUrl");
        downloadUrl.setSuperclass("DownloadUrlBase");
        // one row per url: adding a url again replaces its row
        downloadUrl.addStringProperty("url").primaryKey();
        downloadUrl.addLongProperty("courseId");
        downloadUrl.addLongProperty("folderId");
        downloadUrl.addBooleanProperty("downloaded");
        downloadUrl.addBooleanProperty("failed");
        downloadUrl.addIntProperty("useCount");

        Entity reward = schema.addEntity("Reward");
        reward.setTableName("reward");
        reward.addIdProperty();
        reward.addIntProperty("type");
        reward.addIntProperty("rewInfPercent");
        reward.addIntProperty("rewInfIncluded");
        reward.addIntProperty("rewSupPercent");
        reward.addIntProperty("rewSupIncluded");
        reward.addIntProperty("taskNumber");
        reward.addIntProperty("drawMode");
        reward.addLongProperty("courseId");
        reward.addLongProperty("folderId");

        // A won reward: no key of its own, one row per reward won.
        Entity userRewardLink = schema.addEntity("UserRewardLink");
        userRewardLink.setTableName("user_reward_link");
        userRewardLink.setSuperclass("UserRewardLinkBase");
        userRewardLink.addStringProperty("userId");
        userRewardLink.addDateProperty("userRewardDate");
        userRewardLink.addFloatProperty("percent");
        userRewardLink.addBooleanProperty("synced");
        userRewardLink.addLongProperty("rewardId");

        // Properties in the order ScheduleManager builds a schedule; the key comes from the
        // database.
        Entity schedule = schema.addEntity("Schedule");
        schedule.addLongProperty("assetId");
        schedule.addLongProperty("taskId");
        schedule.addLongProperty("assetOrder");
        schedule.addStringProperty("trainingId");
        schedule.addLongProperty("parentId");
        // Placed sixth, so the generated constructor that takes all properties expects the id
        // after parentId.
        schedule.addIdProperty();
        schedule.addStringProperty("label");
        schedule.addLongProperty("statementDuration");
        schedule.addBooleanProperty("repeat");
        schedule.addLongProperty("courseId");

        // Both tracking tables share TrackingBase and the same five columns, and differ only in
        // entity and table name.
        addTracking(schema, "QuestionTracking", "question_tracking");
        addTracking(schema, "PuzzleTracking", "puzzle_tracking");

        // Running without an argument fails here with ArrayIndexOutOfBoundsException, before
        // anything is written.
        File out = new File(args[0]);
        out.mkdirs();
        new DaoGenerator().generateAll(schema, out.getPath());
    }

    /** An entity keyed by _id whose own methods are in the hand-written superclass. */
    private static Entity addEntity(Schema schema, String name, String superclass) {
        // Returns the entity so callers can add properties and relations after the _id key, which
        // therefore always comes first.
        Entity entity = schema.addEntity(name);
        entity.setSuperclass(superclass);
        entity.addIdProperty();
        return entity;
    }

    /** A task done: START and END in milliseconds, as TrackingManager sums them. */
    private static void addTracking(Schema schema, String name, String table) {
        // Reuses addEntity, so each tracking gets an _id key and TrackingBase before its own table
        // name and columns.
        Entity tracking = addEntity(schema, name, "TrackingBase");
        tracking.setTableName(table);
        tracking.addLongProperty("courseId");
        tracking.addLongProperty("folderId");
        tracking.addLongProperty("start");
        tracking.addLongProperty("end");
        tracking.addBooleanProperty("correct");
    }
}
