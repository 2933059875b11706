/**
 * Holds the object table for the current level as a static array that other code reads after
 * loadLevel runs. loadLevel first resets the hook's swing, then releases the previous table and
 * asks for garbage collection. It then builds one of sixteen fixed tables chosen by a level number
 * from 0 to 15; any other number leaves levelData null.
 */
final class LevelLoader
{
	/**
	 * Both start at 100 in the static initializer below, and loadLevel does not change them.
	 */
	static int baseGoal;
	static int goalStep;
	// Each entry holds three values for one object of the level
	static int[][] levelData;


	static {
		baseGoal = 100;
		goalStep = 100;
	}

	/**
	 * Each value from 0 to 15 matches exactly one of the independent if blocks below. Because
	 * resetSwing runs first and calls GameCanvas.manSprite, that sprite must already exist before
	 * any level is loaded.
	 */
	static void loadLevel(int level) {
		Hook.resetSwing();
		// Dropping the old table before System.gc lets its memory be reclaimed before the new
		// table is allocated; readers see null until a table is assigned.
		LevelLoader.levelData = null;
		System.gc();
		if (level == 0) {
			// Level 0 has 15 entries, and its entries are not sorted by first value, so readers
			// must scan the whole array rather than rely on order.
			LevelLoader.levelData = new int[][] { { 0, 69, 130 }, { 0, 120, 134 }, { 0, 169, 126 }, { 0, 198, 108 }, { 0, 35, 112 }, { 8, 37, 150 }, { 8, 208, 132 }, { 1, 69, 171 }, { 1, 107, 196 }, { 1, 137, 161 }, { 9, 76, 231 }, { 9, 178, 179 }, { 15, 48, 270 }, { 2, 1, 167 }, { 2, 215, 183 } };
		}
		if (level == 1) {
			// Level 1 has 18 entries. The second value can be negative, here -2, so code reading
			// that column must accept values below zero.
			LevelLoader.levelData = new int[][] { { 0, 160, 134 }, { 0, 175, 221 }, { 0, 45, 172 }, { 0, 75, 144 }, { 0, 127, 108 }, { 0, 200, 137 }, { 0, 122, 165 }, { 8, 221, 106 }, { 8, 182, 138 }, { 10, 177, 175 }, { 9, 78, 176 }, { 9, 35, 106 }, { 2, 147, 247 }, { 2, 12, 225 }, { 1, 217, 250 }, { 1, -2, 107 }, { 15, 100, 255 }, { 8, 142, 196 } };
		}
		if (level == 2) {
			// Level 2 has 16 entries and opens with a first value of 15, so no particular first
			// value is required at the start of a table.
			LevelLoader.levelData = new int[][] { { 15, 20, 125 }, { 0, 170, 124 }, { 0, 76, 101 }, { 0, 50, 135 }, { 0, 49, 104 }, { 1, 35, 173 }, { 8, 63, 214 }, { 2, 102, 236 }, { 8, 117, 147 }, { 8, 178, 153 }, { 8, 223, 174 }, { 9, 134, 180 }, { 9, 203, 218 }, { 10, 188, 196 }, { 1, 169, 268 }, { 8, 159, 230 } };
		}
		if (level == 3) {
			// Level 3 has 24 entries, the first six of them with first value 14.
			LevelLoader.levelData = new int[][] { { 14, 180, 124 }, { 14, 61, 94 }, { 14, 85, 120 }, { 14, 136, 102 }, { 14, 12, 118 }, { 14, 219, 110 }, { 0, 2, 138 }, { 0, 136, 133 }, { 0, 211, 142 }, { 2, 159, 245 }, { 2, 55, 256 }, { 9, 215, 200 }, { 9, 103, 264 }, { 9, 15, 224 }, { 15, 183, 206 }, { 15, 134, 230 }, { 0, 76, 200 }, { 0, 168, 164 }, { 0, 119, 172 }, { 1, 100, 199 }, { 1, 2, 182 }, { 1, 231, 164 }, { 8, 161, 182 }, { 8, 76, 168 } };
		}
		if (level == 4) {
			// Level 4 has 21 entries, and its third values reach 273, the largest in any level.
			LevelLoader.levelData = new int[][] { { 2, 223, 220 }, { 2, 78, 263 }, { 2, 1, 241 }, { 10, 202, 249 }, { 10, 173, 245 }, { 10, 197, 226 }, { 8, 116, 232 }, { 10, 45, 262 }, { 15, 143, 257 }, { 9, 175, 273 }, { 9, 104, 130 }, { 9, 172, 122 }, { 1, 26, 167 }, { 1, 221, 110 }, { 1, 88, 169 }, { 0, 168, 176 }, { 0, 49, 118 }, { 0, 64, 213 }, { 14, 205, 193 }, { 14, 171, 205 }, { 14, 144, 223 } };
		}
		if (level == 5) {
			// Level 5 has 26 entries, with first value 13 appearing for the first time in level
			// order. It also holds a second value of -16, the lowest in any level.
			LevelLoader.levelData = new int[][] { { 8, 61, 189 }, { 8, 196, 108 }, { 8, 104, 111 }, { 8, 4, 129 }, { 9, -16, 176 }, { 9, 126, 188 }, { 9, 220, 193 }, { 2, 19, 211 }, { 2, 170, 247 }, { 13, 120, 147 }, { 13, 28, 158 }, { 13, 226, 129 }, { 13, 180, 214 }, { 13, 64, 230 }, { 15, 180, 166 }, { 0, 234, 246 }, { 0, 105, 235 }, { 0, 70, 105 }, { 0, 14, 251 }, { 0, 141, 131 }, { 0, 163, 125 }, { 0, 65, 142 }, { 1, 220, 271 }, { 1, 30, 271 }, { 1, 89, 267 }, { 1, 76, 159 } };
		}
		if (level == 6) {
			// Level 6 has 24 entries, with first value 12 appearing for the first time in level
			// order.
			LevelLoader.levelData = new int[][] { { 2, 166, 263 }, { 2, 192, 207 }, { 2, 100, 231 }, { 2, 9, 250 }, { 12, 175, 126 }, { 12, 63, 123 }, { 1, 21, 139 }, { 1, 212, 120 }, { 14, 125, 191 }, { 14, 167, 207 }, { 14, 35, 181 }, { 14, 115, 134 }, { 14, 15, 108 }, { 14, 119, 103 }, { 14, 186, 100 }, { 1, 156, 153 }, { 1, 197, 159 }, { 1, 62, 163 }, { 0, 229, 151 }, { 0, 151, 121 }, { 0, 181, 178 }, { 0, 92, 141 }, { 0, 41, 125 }, { 15, 56, 220 } };
		}
		if (level == 7) {
			// Level 7 has 20 entries and uses only the first values 9, 10, 13 and 15.
			LevelLoader.levelData = new int[][] { { 10, 222, 167 }, { 10, 55, 179 }, { 10, 101, 216 }, { 10, 192, 169 }, { 10, 87, 254 }, { 10, 28, 240 }, { 10, 146, 241 }, { 10, 206, 264 }, { 9, 93, 115 }, { 9, 168, 247 }, { 9, 169, 179 }, { 9, 177, 140 }, { 9, 95, 164 }, { 9, 35, 140 }, { 15, 112, 246 }, { 15, 52, 229 }, { 15, 219, 208 }, { 13, 52, 178 }, { 13, 162, 122 }, { 13, 183, 213 } };
		}
		if (level == 8) {
			// Level 8 has 21 entries and uses only the first values 9, 13, 14 and 15.
			LevelLoader.levelData = new int[][] { { 9, 66, 140 }, { 9, 96, 150 }, { 9, 130, 147 }, { 9, 167, 145 }, { 14, 176, 218 }, { 14, 58, 256 }, { 14, 20, 243 }, { 14, 61, 208 }, { 14, 208, 190 }, { 14, 128, 179 }, { 14, 9, 117 }, { 14, 76, 110 }, { 14, 162, 104 }, { 13, 202, 242 }, { 13, 105, 233 }, { 13, 21, 203 }, { 13, 116, 123 }, { 13, 23, 131 }, { 13, 225, 107 }, { 15, 154, 245 }, { 15, 89, 202 } };
		}
		if (level == 9) {
			// Level 9 has 22 entries and uses the first values 0, 1, 2, 8 and 9.
			LevelLoader.levelData = new int[][] { { 2, 44, 264 }, { 2, 60, 173 }, { 2, 136, 164 }, { 2, 147, 255 }, { 2, 207, 241 }, { 2, 7, 235 }, { 1, 218, 194 }, { 1, 2, 185 }, { 1, 196, 152 }, { 1, 94, 253 }, { 9, 61, 216 }, { 9, 146, 215 }, { 9, 48, 126 }, { 8, 6, 120 }, { 8, 122, 122 }, { 8, 208, 105 }, { 0, 22, 158 }, { 0, 42, 96 }, { 0, 103, 147 }, { 0, 38, 196 }, { 0, 168, 121 }, { 0, 117, 198 } };
		}
		if (level == 10) {
			// Level 10 has 21 entries. The entries with first value 14 and those with 15 each
			// appear in two separate runs, so grouping is not guaranteed.
			LevelLoader.levelData = new int[][] { { 2, 149, 223 }, { 2, 58, 200 }, { 9, 5, 229 }, { 9, 108, 175 }, { 9, 27, 112 }, { 9, 181, 104 }, { 14, 140, 122 }, { 14, 208, 213 }, { 1, 62, 155 }, { 0, 199, 177 }, { 0, 209, 93 }, { 0, 6, 114 }, { 0, 136, 87 }, { 15, 14, 164 }, { 15, 97, 116 }, { 15, 160, 147 }, { 14, 74, 238 }, { 14, 207, 263 }, { 14, 41, 188 }, { 14, 73, 95 }, { 15, 110, 258 } };
		}
		if (level == 11) {
			// Level 11 has 30 entries, and its five entries with first value 14 all have third
			// values of 137 or 138.
			LevelLoader.levelData = new int[][] { { 12, 44, 123 }, { 10, 67, 133 }, { 10, 30, 131 }, { 12, 175, 127 }, { 12, 211, 241 }, { 12, 40, 243 }, { 12, 125, 198 }, { 10, 27, 255 }, { 10, 146, 208 }, { 10, 112, 208 }, { 10, 197, 138 }, { 10, 163, 137 }, { 10, 232, 251 }, { 10, 199, 250 }, { 10, 62, 254 }, { 14, 82, 138 }, { 14, 114, 137 }, { 14, 131, 138 }, { 14, 149, 138 }, { 14, 99, 138 }, { 0, 27, 107 }, { 0, 198, 112 }, { 0, 160, 114 }, { 0, 75, 112 }, { 0, 127, 178 }, { 0, 178, 160 }, { 0, 59, 158 }, { 0, 148, 157 }, { 0, 119, 157 }, { 0, 89, 157 } };
		}
		if (level == 12) {
			// Level 12 has 16 entries, and its first six entries also open level 14's table
			// unchanged.
			LevelLoader.levelData = new int[][] { { 10, 214, 245 }, { 10, 182, 244 }, { 10, 150, 244 }, { 10, 118, 242 }, { 10, 86, 243 }, { 10, 53, 242 }, { 9, 118, 256 }, { 9, 218, 260 }, { 9, 2, 249 }, { 9, 201, 202 }, { 9, 140, 200 }, { 9, 73, 199 }, { 9, 12, 198 }, { 13, 176, 131 }, { 13, 60, 130 }, { 2, 110, 158 } };
		}
		if (level == 13) {
			// Level 13 has 24 entries, including negative second values of -1 and -3 and the
			// smallest third value of any level, 84.
			LevelLoader.levelData = new int[][] { { 8, 236, 124 }, { 8, -1, 128 }, { 8, 160, 126 }, { 8, 75, 126 }, { 1, 119, 125 }, { 1, 37, 126 }, { 1, 202, 124 }, { 2, 113, 84 }, { 2, 170, 207 }, { 2, 59, 207 }, { 2, 223, 169 }, { 2, 115, 167 }, { 2, -3, 167 }, { 9, 216, 220 }, { 9, 113, 217 }, { 9, -1, 213 }, { 9, 167, 162 }, { 9, 54, 164 }, { 13, 233, 263 }, { 13, 193, 249 }, { 13, 155, 259 }, { 13, 108, 260 }, { 13, 13, 256 }, { 13, 60, 246 } };
		}
		if (level == 14) {
			// Level 14 has 27 entries. It repeats level 12's six opening entries and adds a
			// seventh with second value 17.
			LevelLoader.levelData = new int[][] { { 12, 121, 163 }, { 12, 194, 234 }, { 12, 161, 234 }, { 12, 130, 234 }, { 12, 98, 234 }, { 12, 66, 232 }, { 12, 33, 232 }, { 10, 214, 245 }, { 10, 182, 244 }, { 10, 150, 244 }, { 10, 118, 242 }, { 10, 86, 243 }, { 10, 53, 242 }, { 10, 17, 242 }, { 10, 143, 173 }, { 10, 109, 172 }, { 9, 188, 132 }, { 9, 32, 135 }, { 15, 224, 185 }, { 15, 170, 194 }, { 15, 121, 199 }, { 15, 7, 187 }, { 15, 61, 193 }, { 9, 224, 93 }, { 9, -10, 102 }, { 9, 85, 114 }, { 9, 136, 116 } };
		}
		if (level == 15) {
			// Level 15 has 38 entries, the longest table, and 19 of them have first value 10.
			// Across levels, levelData.length therefore ranges from 15 to 38.
			LevelLoader.levelData = new int[][] { { 9, 216, 136 }, { 9, -5, 132 }, { 9, 184, 107 }, { 9, 30, 108 }, { 9, 145, 111 }, { 9, 70, 112 }, { 9, 108, 129 }, { 12, 202, 165 }, { 12, 42, 162 }, { 9, 216, 174 }, { 9, 177, 183 }, { 9, 136, 179 }, { 9, 94, 172 }, { 9, 47, 179 }, { 9, 7, 169 }, { 8, 62, 149 }, { 8, 162, 86 }, { 8, 60, 89 }, { 8, 177, 146 }, { 10, 155, 255 }, { 10, 62, 229 }, { 10, 227, 256 }, { 10, 210, 256 }, { 10, 194, 256 }, { 10, 221, 241 }, { 10, 196, 237 }, { 10, 213, 228 }, { 10, 172, 242 }, { 10, 150, 232 }, { 10, 129, 232 }, { 10, 110, 241 }, { 10, 90, 237 }, { 10, 51, 249 }, { 10, 40, 238 }, { 10, 28, 249 }, { 10, 12, 243 }, { 10, 37, 225 }, { 10, 23, 233 } };
		}
	}
}
