/*
 * Chooses the computer's next move with a depth-limited alpha-beta search over a char copy of the
 * occupied part of the board. findBestMove copies that square window into a CharBoard. At each
 * node, updateHeuristic scores every empty cell, pickCandidate draws the top few from that shared
 * grid, and maxValue and minValue try them in place, undoing each mark after recursing. Leaves are
 * scored by evaluate, which counts regex shapes along every line of five or more cells. The AI
 * side is always 'o' here.
 */
package com.prinotra.android.YubiCaro;

import com.prinotra.android.ads.Logger;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CaroAI {
    public Coordinate bestMove;
    public Coordinate pendingMove;
    /**
     * Side length of the searched window; findBestMove and updateHeuristic overwrite the
     * constructor value on each search.
     */
    int size;
    private int maxDepth;
    char aiPlayer;
    char opponent;
    private boolean fullWidth;
    Random random;
    int candidateCount;
    /**
     * Indexed by how many marks of one side a five-cell window holds, 0 to 4; updateHeuristic
     * decides which side uses which array.
     */
    int[] ownScores = new int[]{0, 1, 9, 85, 769};
    int[] oppScores = new int[]{0, 4, 28, 256, 2308};
    /**
     * Per-cell scores for the node being expanded, rebuilt by updateHeuristic and consumed by
     * pickCandidate, which sets picked cells to -1.
     */
    int[][] heuristic;
    final int infinity = 2147483647;

    public CaroAI(int p_size, int p_depth, Boolean p_fullWidth) {
        this.size = p_size;
        this.maxDepth = p_depth;
        this.heuristic = new int[this.size][this.size];
        this.fullWidth = p_fullWidth;
        this.random = new Random();
        // Each node tries at most this many candidates. Without fullWidth, it stops early once a
        // candidate's score exceeds 1538.
        this.candidateCount = 3;
        this.pendingMove = new Coordinate(-1, -1);
        this.bestMove = new Coordinate(-1, -1);
    }

    /**
     * Index i is the same shape in xPatterns and oPatterns, valued by patternWeights[i]. \s only
     * matches the empty mark ' ', so a shape against a board edge, where ';' stands, fails any
     * pattern that needs a space or an opposing mark there.
     */
    private String[] xPatterns = new String[]{"\\sxx\\s", "\\sxxxo", "oxxx\\s", "\\sxxx\\s", "\\sxxxxo", "oxxxx\\s", "\\sxxxx\\s", "xxxxx"};
    private String[] oPatterns = new String[]{"\\soo\\s", "\\sooox", "xooo\\s", "\\sooo\\s", "\\soooox", "xoooo\\s", "\\soooo\\s", "ooooo"};

    /**
     * Five in a row is worth 10000 and an open four 3000, the same number maxValue and minValue
     * use as their leaf cut-off.
     */
    private int[] patternWeights = new int[]{6, 4, 4, 12, 30, 30, 3000, 10000};

    // Joins every row, column and diagonal into one string and scores the patterns found in it
    private int evaluate(CharBoard p_board) {
        int value = 0;
        String checkedString = "";

        // Each pass adds row 'row' and then column 'row', each closed by ';', so no pattern can
        // span two lines.
        for (int row = 0; row < this.size; ++row) {
            int i;
            for (i = 0; i < this.size; ++i) {
                checkedString = checkedString + p_board.cells[row][i];
            }

            checkedString = checkedString + ";";

            for (i = 0; i < this.size; ++i) {
                checkedString = checkedString + p_board.cells[i][row];
            }

            checkedString = checkedString + ";";
        }

        // Only diagonals of length five or more are added. On a 6 by 6 window that is three
        // down-right ones (start 0 and 1 from the top row, start 1 from the left column) and
        // likewise three anti-diagonals.
        int start;
        for (start = 0; start < this.size - 4; ++start) {
            for (int j = 0; j < this.size - start; ++j) {
                checkedString = checkedString + p_board.cells[j][j + start];
            }

            checkedString = checkedString + ";";
        }

        for (start = this.size - 5; start > 0; --start) {
            for (int j = 0; j < this.size - start; ++j) {
                checkedString = checkedString + p_board.cells[j + start][j];
            }

            checkedString = checkedString + ";";
        }

        for (start = 4; start < this.size; ++start) {
            for (int j = 0; j <= start; ++j) {
                checkedString = checkedString + p_board.cells[start - j][j];
            }

            checkedString = checkedString + ";";
        }

        for (start = this.size - 5; start > 0; --start) {
            for (int j = this.size - 1; j >= start; --j) {
                checkedString = checkedString + p_board.cells[j][this.size + start - j - 1];
            }

            checkedString = checkedString + ";";
        }

        // The result is the AI side's weighted matches minus the opponent's, so positive values
        // favour aiPlayer.
        for (int i = 0; i < xPatterns.length; ++i) {
            if (this.aiPlayer == 'o') {
                value += patternWeights[i] * countMatches(checkedString, oPatterns[i]);
                value -= patternWeights[i] * countMatches(checkedString, xPatterns[i]);
            } else {
                value += patternWeights[i] * countMatches(checkedString, xPatterns[i]);
                value -= patternWeights[i] * countMatches(checkedString, oPatterns[i]);
            }
        }

        return value;
    }

    /**
     * Max node with the AI to move: returns the best value found within the alpha-beta window, or
     * the static evaluation at a leaf.
     */
    private int maxValue(CharBoard p_board, int alpha, int beta, int p_depth) {
        int score = this.evaluate(p_board);
        // A node is a leaf at maxDepth, or once the net evaluation passes 3000 either way, as a
        // lone five (10000) does.
        if (p_depth < this.maxDepth && Math.abs(score) <= 3000) {
            this.updateHeuristic(p_board, this.aiPlayer);
            ArrayList<CellMove> candidates = new ArrayList<>();

            // All candidates are drawn before any recursion, because each child call rebuilds the
            // shared heuristic grid.
            for (int i = 0; i < this.candidateCount; ++i) {
                candidates.add(this.pickCandidate());
                if (!this.fullWidth && candidates.get(i).score > 1538) {
                    break;
                }
            }

            for (int move = 0; move < candidates.size(); ++move) {
                p_board.cells[candidates.get(move).position.x][candidates.get(move).position.y] = this.aiPlayer;
                alpha = Math.max(alpha, this.minValue(p_board, alpha, beta, p_depth + 1));
                // ' ' is the empty mark that CharBoard starts with. The cell must be cleared before
                // any return, because the board is searched in place.
                p_board.cells[candidates.get(move).position.x][candidates.get(move).position.y] = ' ';
                // Once alpha passes beta, the min node above already has a better option, so the
                // remaining candidates are skipped.
                if (alpha > beta) {
                    return alpha;
                }
            }

            return alpha;
        } else {
            return score;
        }
    }

    /**
     * Counts non-overlapping matches, since Matcher.find resumes after each one; the pattern is
     * compiled again on every call.
     */
    private static int countMatches(String p_text, String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(p_text);
        int count = 0;

        while (m.find()) {
            ++count;
        }

        return count;
    }

    /**
     * Returns one cell, chosen at random, from those tied for the highest score. It then sets all
     * of them to -1, below every cell not yet picked, so the next call yields the next-best level.
     */
    private CellMove pickCandidate() {
        Coordinate bestPosition = new Coordinate(0, 0);
        ArrayList<CellMove> candidates = new ArrayList<>();
        // Starting from -infinity means the scan returns a cell even when every cell is -1 or -2,
        // as long as the grid has any cells.
        int bestScore = -infinity;

        int i;
        for (int row = 0; row < this.size; ++row) {
            for (i = 0; i < this.size; ++i) {
                if (bestScore < this.heuristic[row][i]) {
                    bestScore = this.heuristic[row][i];
                    bestPosition.setPosition(row, i);
                    candidates.clear();
                    candidates.add(new CellMove(bestPosition, bestScore));
                } else if (bestScore == this.heuristic[row][i]) {
                    bestPosition.setPosition(row, i);
                    candidates.add(new CellMove(bestPosition, bestScore));
                }
            }
        }

        for (i = 0; i < candidates.size(); ++i) {
            this.heuristic[candidates.get(i).position.x][candidates.get(i).position.y] = -1;
        }

        return candidates.get(this.random.nextInt(candidates.size()));
    }

    /**
     * Scores each empty cell by the five-cell windows through it, in rows, columns and both
     * diagonals, from the view of 'player', the side about to move.
     */
    private void updateHeuristic(CharBoard p_board, char player) {
        this.size = p_board.size;

        int i;
        int j;
        // Occupied cells start below any empty cell's score, picked ones included, so pickCandidate
        // never returns them.
        for (i = 0; i < this.size; ++i) {
            for (j = 0; j < this.size; ++j) {
                this.heuristic[i][j] = p_board.cells[i][j] == ' ' ? 0 : -2;
            }
        }

        // Horizontal windows: each start j from 0 to size-5 covers columns j to j+4.
        for (i = 0; i < this.size; ++i) {
            for (j = 0; j < this.size - 4; ++j) {
                int count_x = 0;
                int count_o = 0;

                for (int z = 0; z < 5; ++z) {
                    if (p_board.cells[i][j + z] == this.aiPlayer) {
                        ++count_o;
                    }

                    if (p_board.cells[i][j + z] == this.opponent) {
                        ++count_x;
                    }
                }

                // Only windows holding marks of exactly one side count; an empty window, or one
                // holding both sides, adds nothing.
                if (count_x * count_o == 0 && count_x != count_o) {
                    for (int z = 0; z < 5; ++z) {
                        if (p_board.cells[i][j + z] == ' ') {
                            // The side given as player scores its own marks through oppScores and
                            // the other side's through ownScores. Three AI marks give each empty
                            // cell 0 + 256 when player is aiPlayer, but 0 + 85 when it is
                            // opponent.
                            if (player == this.aiPlayer) {
                                this.heuristic[i][j + z] += this.ownScores[count_x];
                            } else {
                                this.heuristic[i][j + z] += this.oppScores[count_x];
                            }

                            if (player == this.opponent) {
                                this.heuristic[i][j + z] += this.ownScores[count_o];
                            } else {
                                this.heuristic[i][j + z] += this.oppScores[count_o];
                            }

                            // Doubling multiplies the cell's whole running total, earlier windows
                            // included. On a cell at 0, one window with four of the non-moving
                            // side's marks gives 769 * 2 = 1538, the threshold the candidate loops
                            // test.
                            if (count_o == 4 || count_x == 4) {
                                this.heuristic[i][j + z] *= 2;
                            }
                        }
                    }
                }
            }
        }

        // Vertical windows, rows i to i+4 in column j.
        for (i = 0; i < this.size - 4; ++i) {
            for (j = 0; j < this.size; ++j) {
                int count_x = 0;
                int count_o = 0;

                for (int z = 0; z < 5; ++z) {
                    if (p_board.cells[i + z][j] == this.aiPlayer) {
                        ++count_o;
                    }

                    if (p_board.cells[i + z][j] == this.opponent) {
                        ++count_x;
                    }
                }

                if (count_x * count_o == 0 && count_x != count_o) {
                    for (int z = 0; z < 5; ++z) {
                        if (p_board.cells[i + z][j] == ' ') {
                            if (player == this.aiPlayer) {
                                this.heuristic[i + z][j] += this.ownScores[count_x];
                            } else {
                                this.heuristic[i + z][j] += this.oppScores[count_x];
                            }

                            if (player == this.opponent) {
                                this.heuristic[i + z][j] += this.ownScores[count_o];
                            } else {
                                this.heuristic[i + z][j] += this.oppScores[count_o];
                            }

                            if (count_o == 4 || count_x == 4) {
                                this.heuristic[i + z][j] *= 2;
                            }
                        }
                    }
                }
            }
        }

        // Down-right diagonal windows from (i, j) to (i+4, j+4).
        for (i = 0; i < this.size - 4; ++i) {
            for (j = 0; j < this.size - 4; ++j) {
                int count_x = 0;
                int count_o = 0;

                for (int z = 0; z < 5; ++z) {
                    if (p_board.cells[i + z][j + z] == this.aiPlayer) {
                        ++count_o;
                    }

                    if (p_board.cells[i + z][j + z] == this.opponent) {
                        ++count_x;
                    }
                }

                if (count_x * count_o == 0 && count_x != count_o) {
                    for (int z = 0; z < 5; ++z) {
                        if (p_board.cells[i + z][j + z] == ' ') {
                            if (player == this.aiPlayer) {
                                this.heuristic[i + z][j + z] += this.ownScores[count_x];
                            } else {
                                this.heuristic[i + z][j + z] += this.oppScores[count_x];
                            }

                            if (player == this.opponent) {
                                this.heuristic[i + z][j + z] += this.ownScores[count_o];
                            } else {
                                this.heuristic[i + z][j + z] += this.oppScores[count_o];
                            }

                            if (count_o == 4 || count_x == 4) {
                                this.heuristic[i + z][j + z] *= 2;
                            }
                        }
                    }
                }
            }
        }

        // Up-right diagonal windows from (i, j) to (i-4, j+4), so i starts at 4.
        for (i = 4; i < this.size; ++i) {
            for (j = 0; j < this.size - 4; ++j) {
                int count_x = 0;
                int count_o = 0;

                for (int z = 0; z < 5; ++z) {
                    if (p_board.cells[i - z][j + z] == this.aiPlayer) {
                        ++count_o;
                    }

                    if (p_board.cells[i - z][j + z] == this.opponent) {
                        ++count_x;
                    }
                }

                if (count_x * count_o == 0 && count_x != count_o) {
                    for (int z = 0; z < 5; ++z) {
                        if (p_board.cells[i - z][j + z] == ' ') {
                            if (player == this.aiPlayer) {
                                this.heuristic[i - z][j + z] += this.ownScores[count_x];
                            } else {
                                this.heuristic[i - z][j + z] += this.oppScores[count_x];
                            }

                            if (player == this.opponent) {
                                this.heuristic[i - z][j + z] += this.ownScores[count_o];
                            } else {
                                this.heuristic[i - z][j + z] += this.oppScores[count_o];
                            }

                            if (count_o == 4 || count_x == 4) {
                                this.heuristic[i - z][j + z] *= 2;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Min node with the opponent to move: same leaf test, candidate drawing and in-place undo as
     * maxValue, but it lowers beta and stops as soon as alpha >= beta.
     */
    private int minValue(CharBoard p_board, int alpha, int beta, int p_depth) {
        int score = this.evaluate(p_board);
        if (p_depth < this.maxDepth && Math.abs(score) <= 3000) {
            // The heuristic is built from the opponent's view here, so the opponent's strongest
            // cells rank first among candidates.
            this.updateHeuristic(p_board, this.opponent);
            ArrayList<CellMove> candidates = new ArrayList<>();

            for (int i = 0; i < this.candidateCount; ++i) {
                candidates.add(this.pickCandidate());
                if (!this.fullWidth && candidates.get(i).score > 1538) {
                    break;
                }
            }

            for (int move = 0; move < candidates.size(); ++move) {
                p_board.cells[candidates.get(move).position.x][candidates.get(move).position.y] = this.opponent;
                beta = Math.min(beta, this.maxValue(p_board, alpha, beta, p_depth + 1));
                p_board.cells[candidates.get(move).position.x][candidates.get(move).position.y] = ' ';
                if (alpha >= beta) {
                    return beta;
                }
            }

            return beta;
        } else {
            return score;
        }
    }

    /**
     * Called by AiMoveTask off the UI thread; returns a full-board coordinate.
     */
    public final Coordinate findBestMove(GameBoard gameBoard) {
        // Search only the square around the occupied area, with a margin of two cells
        int minIdx = CaroGame.minIndex - 2 < 0 ? 0 : CaroGame.minIndex - 2;
        // Example: minIndex 5, maxIndex 7 and boardSize 15 give minIdx 3, maxIdx 9 and size 6, so
        // rows and columns 3 to 8 are copied.
        int maxIdx = CaroGame.maxIndex + 2 > AppMain.boardSize ? AppMain.boardSize : CaroGame.maxIndex + 2;
        this.size = maxIdx - minIdx;
        // configuredDepth is written back before returning, because the cap below changes maxDepth
        // itself.
        int configuredDepth = this.maxDepth;
        // Depth is capped at the window size; for example, depth 4 with a 3-cell window searches 3
        // plies.
        if (this.maxDepth > this.size) {
            this.maxDepth = this.size;
        }

        Logger.log("CaroAI", "AI.Solve: " + this.size + "( " + maxIdx + ", " + minIdx + " )");
        this.bestMove.setPosition(-1, -1);
        this.pendingMove.setPosition(-1, -1);
        CharBoard board = new CharBoard(this, this.size);

        int row;
        int col;
        for (row = 0; row < this.size; ++row) {
            for (col = 0; col < this.size; ++col) {

                // The window is square because the same minIdx offsets both axes; local (row, col)
                // reads board cell (row + minIdx, col + minIdx).
                BoardCell c = gameBoard.cells[row + minIdx][col + minIdx];
                // Only playerO and playerX become marks; any other state, win states included,
                // stays ' ' and is searched as empty.
                if (c.getState() == CellState.playerO) board.cells[row][col] = 'o';
                else if (c.getState() == CellState.playerX) board.cells[row][col] = 'x';
            }
        }

        this.aiPlayer = 'o';
        this.opponent = 'x';
        // The root is a max node written out by hand so that tied root moves can be collected.
        this.updateHeuristic(board, this.aiPlayer);
        ArrayList<CellMove> candidates = new ArrayList<>();

        for (int i = 0; i < this.candidateCount; ++i) {
            candidates.add(this.pickCandidate());
            if (!this.fullWidth && candidates.get(i).score > 1538) {
                break;
            }
        }

        ArrayList<CellMove> bestChoice = new ArrayList<>();
        int v = -infinity;

        // Each root candidate gets a full -infinity..infinity window rather than the running best,
        // so equal values can still be detected.
        for (int i = 0; i < candidates.size(); ++i) {
            this.bestMove.x = candidates.get(i).position.x;
            this.bestMove.y = candidates.get(i).position.y;
            int x = candidates.get(i).position.x;
            int y = candidates.get(i).position.y;
            board.cells[x][y] = this.aiPlayer;
            int t = this.minValue(board, -infinity, infinity, 0);
            if (v < t) {
                v = t;
                bestChoice.clear();
                bestChoice.add(candidates.get(i));
            } else if (v == t) {
                bestChoice.add(candidates.get(i));
            }

            board.cells[x][y] = ' ';
            // The loop stops once two candidates tie, so later candidates are not tried.
            if (bestChoice.size() >= 2) {
                break;
            }
        }

        // Random pick among the tied best. Adding minIdx turns the window coordinate back into a
        // board index, so local (2, 4) with minIdx 3 becomes (5, 7).
        Coordinate move = bestChoice.get(this.random.nextInt(bestChoice.size())).position;
        move.x = move.x + minIdx;
        move.y = minIdx + move.y;
        this.maxDepth = configuredDepth;
        return move;
    }
}
