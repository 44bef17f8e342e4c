-- The students that suport.StudentDao saves; the address arrives as JSON.
CREATE TABLE IF NOT EXISTS `tb_students` (
  `id` INT NOT NULL PRIMARY KEY,
  `roll_number` VARCHAR(45),
  `father_name` VARCHAR(145),
  `mother_name` VARCHAR(145),
  `address` JSON
);

DROP PROCEDURE IF EXISTS `InsertStudent`;
DELIMITER $$
CREATE PROCEDURE `InsertStudent`(IN p_id INT, IN p_roll_number VARCHAR(45), IN p_father_name VARCHAR(145),
    IN p_mother_name VARCHAR(145), IN p_address JSON)
BEGIN
  INSERT INTO `tb_students` (`id`, `roll_number`, `father_name`, `mother_name`, `address`)
  VALUES (p_id, p_roll_number, p_father_name, p_mother_name, p_address)
  ON DUPLICATE KEY UPDATE `roll_number` = p_roll_number, `father_name` = p_father_name,
    `mother_name` = p_mother_name, `address` = p_address;
END$$
DELIMITER ;
